// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.systems.RenderSystem;

public abstract class AbstractTexture implements AutoCloseable {
    protected int id = -1;
    public boolean blur;
    public boolean mipmap;

    public int getId() {
        return id;
    }

    public void setFilter(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }

    @Override
    public void close() {
        if (id != -1) {
            RenderSystem.releaseTexture(id);
            id = -1;
        }
    }
}
