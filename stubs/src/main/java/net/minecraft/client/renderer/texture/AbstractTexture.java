// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.systems.RenderSystem;

public abstract class AbstractTexture implements AutoCloseable {
    protected int id = -1;

    /**
     * Does nothing; the game sets GL filtering.
     */
    public void setFilter(boolean blur, boolean mipmap) {
    }

    @Override
    public void close() {
        if (id != -1) {
            RenderSystem.releaseTexture(id);
            id = -1;
        }
    }
}
