// Stand-in for Minecraft 1.21.4 (game), not the real class.
package com.mojang.blaze3d.pipeline;

import java.util.Arrays;

import com.mojang.blaze3d.systems.RenderSystem;

// The host paints "the rendered world" into pixels (0xAABBGGRR, rows bottom-up as in GL).
public class RenderTarget {
    public int width;
    public int height;
    public int viewWidth;
    public int viewHeight;
    public int[] pixels;
    private final int colorTextureId;

    public RenderTarget(int width, int height) {
        resize(width, height);
        colorTextureId = RenderSystem.registerTexture(() -> new RenderSystem.Pixels(this.width, this.height, this.pixels));
    }

    public void resize(int width, int height) {
        this.width = this.viewWidth = width;
        this.height = this.viewHeight = height;
        pixels = new int[width * height];
    }

    /** y counts GL rows: 0 is the bottom row of the screen. */
    public void setPixel(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }

    public void bindWrite(boolean setViewport) {
    }

    public void clear() {
        Arrays.fill(pixels, 0);
    }

    public int getColorTextureId() {
        return colorTextureId;
    }
}
