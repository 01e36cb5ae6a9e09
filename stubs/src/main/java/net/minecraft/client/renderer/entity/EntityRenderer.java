// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

// S is the render state type; the stand-in keeps it open.
public abstract class EntityRenderer<T extends Entity, S> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }
}
