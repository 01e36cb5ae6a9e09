// Stand-in for GeckoLib (Minecraft 1.21.4), not the real class.
package software.bernie.geckolib.renderer.layer;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;

public abstract class GeoRenderLayer<T extends GeoAnimatable> {
    /**
     * The renderer is dropped here, though GeckoLib keeps it for getRenderer.
     */
    public GeoRenderLayer(GeoRenderer<T> renderer) {
    }

    public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, @Nullable MultiBufferSource bufferSource,
            float partialTick, int packedLight) {
    }
}
