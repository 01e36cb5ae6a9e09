// Stand-in for GeckoLib (Minecraft 1.21.4), not the real class.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T, Object> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    public final List<RenderCall> renderCalls = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() { return renderLayers; }
    @Override
    public GeoModel<T> getGeoModel() { return model; }
    @Override
    public long getInstanceId(T animatable) { return animatable.getId(); }
    @Override
    public List<RenderCall> getRenderCalls() { return renderCalls; }

    // Render entry (the game's entity render call): the entity walks when it moved horizontally in its last tick.
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
            int packedLight) {
        // entityYaw is ignored, so the body yaw never turns the model. Movement comes from last
        // tick's horizontal step of over 0.001 blocks, not from GeckoLib's limb-swing amount.
        double dx = entity.getX() - entity.xo, dz = entity.getZ() - entity.zo;
        boolean moving = dx * dx + dz * dz > 1.0E-6;
        renderGeo(poseStack, entity, bufferSource, partialTick, packedLight, moving);
    }
}
