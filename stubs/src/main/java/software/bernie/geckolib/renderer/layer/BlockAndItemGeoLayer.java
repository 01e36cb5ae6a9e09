// Stand-in for GeckoLib (Minecraft 1.21.4), not the real class.
package software.bernie.geckolib.renderer.layer;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;

public class BlockAndItemGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    // What the layer drew: the item on which bone, its display context and the pose at that bone.
    public final List<RenderedStack> renderedStacks = new ArrayList<>();

    public BlockAndItemGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    @Nullable
    protected ItemStack getStackForBone(GeoBone bone, T animatable) {
        return null;
    }

    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, T animatable) {
        return ItemDisplayContext.NONE;
    }

    @Override
    public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, @Nullable MultiBufferSource bufferSource,
            float partialTick, int packedLight) {
        ItemStack stack = getStackForBone(bone, animatable);
        if (stack == null)
            return;
        poseStack.pushPose();
        renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }

    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, T animatable,
            MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
        if (renderedStacks.size() >= 256)
            renderedStacks.remove(0);
        renderedStacks.add(new RenderedStack(bone.getName(), stack.copy(), getTransformTypeForStack(bone, stack, animatable),
                new Matrix4f(poseStack.last().pose())));
    }

    public record RenderedStack(String bone, ItemStack stack, ItemDisplayContext context, Matrix4f pose) {
    }
}
