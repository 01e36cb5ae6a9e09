// Stand-in for Minecraft 1.21.4 (game), not the real class.
package com.mojang.blaze3d.systems;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

// Texture ids map to pixel sources, so NativeImage.downloadTexture reads what bindTexture bound.
public final class RenderSystem {
    private static final Map<Integer, Supplier<Pixels>> TEXTURES = new HashMap<>();
    private static int nextTextureId = 1;
    public static int boundTexture;

    private RenderSystem() {
    }

    /** Pixels 0xAABBGGRR, row-major, rows bottom-up as GL stores them. */
    public record Pixels(int width, int height, int[] data) {
    }

    public static synchronized int registerTexture(Supplier<Pixels> source) {
        TEXTURES.put(nextTextureId, source);
        return nextTextureId++;
    }

    public static synchronized void releaseTexture(int id) {
        TEXTURES.remove(id);
    }

    public static synchronized Pixels boundPixels() {
        Supplier<Pixels> source = TEXTURES.get(boundTexture);
        return source == null ? null : source.get();
    }

    public static void bindTexture(int id) {
        boundTexture = id;
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }

    public static void viewport(int x, int y, int width, int height) {
    }
}
