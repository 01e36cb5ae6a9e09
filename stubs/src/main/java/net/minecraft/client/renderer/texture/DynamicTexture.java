// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

// Its image is the texture's content (rows top-down as in the image).
public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage image) {
        this.pixels = image;
        this.id = RenderSystem.registerTexture(() -> new RenderSystem.Pixels(pixels.getWidth(), pixels.getHeight(), pixels.getPixels()));
    }

    public NativeImage getPixels() {
        return pixels;
    }

    @Override
    public void close() {
        super.close();
        if (pixels != null) {
            pixels.close();
            pixels = null;
        }
    }
}
