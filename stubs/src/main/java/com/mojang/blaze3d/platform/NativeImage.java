// Stand-in for Minecraft 1.21.4 (game), not the real class.
package com.mojang.blaze3d.platform;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import com.mojang.blaze3d.systems.RenderSystem;

import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

// Pixels are 0xAABBGGRR (RGBA bytes read as a little-endian int), row-major, top row first.
public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /**
     * useCalloc is ignored: the array always starts zeroed, whereas the real class leaves
     * uncalloc'd native memory uninitialised.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        this(width, height, new int[width * height]);
    }

    public NativeImage(int width, int height, int[] pixels) {
        if (width <= 0 || height <= 0 || pixels.length != width * height) {
            throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    public static NativeImage read(InputStream stream) throws IOException {
        byte[] bytes = stream.readAllBytes();
        ByteBuffer buffer = MemoryUtil.memAlloc(bytes.length);
        try {
            buffer.put(bytes).flip();
            return read(buffer);
        } finally {
            MemoryUtil.memFree(buffer);
        }
    }

    public static NativeImage read(ByteBuffer buffer) throws IOException {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer w = stack.mallocInt(1);
            IntBuffer h = stack.mallocInt(1);
            IntBuffer channels = stack.mallocInt(1);
            ByteBuffer data = STBImage.stbi_load_from_memory(buffer, w, h, channels, 4);
            if (data == null) {
                throw new IOException("Could not load image: " + STBImage.stbi_failure_reason());
            }
            try {
                int[] pixels = new int[w.get(0) * h.get(0)];
                data.order(java.nio.ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(pixels);
                return new NativeImage(w.get(0), h.get(0), pixels);
            } finally {
                STBImage.stbi_image_free(data);
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getPixels() {
        return pixels();
    }

    public int getPixel(int x, int y) {
        return pixels()[index(x, y)];
    }

    public void setPixel(int x, int y, int abgr) {
        pixels()[index(x, y)] = abgr;
    }

    /** Copies the bound texture (rows as stored, so bottom-up for a render target); opaque forces alpha 255. */
    public void downloadTexture(int level, boolean opaque) {
        // Reads the in-memory source registered in RenderSystem, where the real class reads the
        // bound GL texture.
        RenderSystem.Pixels source = RenderSystem.boundPixels();
        if (source == null) {
            throw new IllegalStateException("No texture bound");
        }
        int[] target = pixels();
        for (int y = 0; y < Math.min(height, source.height()); y++) {
            for (int x = 0; x < Math.min(width, source.width()); x++) {
                int color = source.data()[y * source.width() + x];
                target[y * width + x] = opaque ? color | 0xFF000000 : color;
            }
        }
    }

    public void flipY() {
        int[] target = pixels();
        int[] row = new int[width];
        for (int y = 0; y < height / 2; y++) {
            int other = height - 1 - y;
            System.arraycopy(target, y * width, row, 0, width);
            System.arraycopy(target, other * width, target, y * width, width);
            System.arraycopy(row, 0, target, other * width, width);
        }
    }

    @Override
    public void close() {
        pixels = null;
    }

    private int[] pixels() {
        if (pixels == null) {
            throw new IllegalStateException("Image is not allocated.");
        }
        return pixels;
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
        }
        return y * width + x;
    }
}
