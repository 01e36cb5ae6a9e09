// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
    public final EntityModelSet modelSet = new EntityModelSet();
    public final PlayerRenderer playerRenderer = new PlayerRenderer(context(), false);

    public EntityRendererProvider.Context context() {
        return new EntityRendererProvider.Context();
    }

    /** Host: builds and keeps the renderer a provider gives for a type (e.g. from RegisterRenderers.ENTITY_RENDERERS). */
    public EntityRenderer<?, ?> register(EntityType<?> type, EntityRendererProvider<?> provider) {
        EntityRenderer<?, ?> renderer = provider.create(context());
        renderers.put(type, renderer);
        return renderer;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer) {
            // Every client player gets this one non-slim renderer; the game picks the wide or slim
            // player renderer from the skin's model.
            return (EntityRenderer<? super T, ?>) (EntityRenderer<?, ?>) playerRenderer;
        }
        return (EntityRenderer<? super T, ?>) renderers.get(entity.getType());
    }
}
