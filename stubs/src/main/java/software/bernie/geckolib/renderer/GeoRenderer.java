// Stand-in for GeckoLib (Minecraft 1.21.4), not the real class.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    long getInstanceId(T animatable);

    // Every render this renderer was asked for, newest last (the latest 256 are kept).
    List<RenderCall> getRenderCalls();

    default RenderCall lastCall() {
        List<RenderCall> calls = getRenderCalls();
        return calls.get(calls.size() - 1);
    }

    default List<GeoRenderLayer<T>> getRenderLayers() {
        return List.of();
    }

    default void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, @Nullable MultiBufferSource bufferSource,
            @Nullable VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
            int renderColor) {
        // GeckoLib's default preRender does nothing, but this stub records the light into the
        // latest render call.
        lastCall().packedLight = packedLight;
    }

    /**
     * No cubes are drawn and no vertices are written here, and bone position and scale are not
     * applied, unlike GeckoLib, which renders each bone's cubes into the buffer at its animated
     * transform.
     */
    private void renderBone(PoseStack poseStack, T animatable, GeoBone bone, @Nullable MultiBufferSource bufferSource,
            float partialTick, int packedLight) {
        if (bone.isHidden())
            return;
        poseStack.pushPose();
        poseStack.translate(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
        poseStack.mulPose(Axis.ZP.rotation(bone.getRotZ()));
        poseStack.mulPose(Axis.YP.rotation(bone.getRotY()));
        poseStack.mulPose(Axis.XP.rotation(bone.getRotX()));
        lastCall().bones.add(bone.getName());
        for (GeoRenderLayer<T> layer : getRenderLayers())
            layer.renderForBone(poseStack, animatable, bone, bufferSource, partialTick, packedLight);
        // Pivots are in model space: rotate about this one, then return for the children.
        poseStack.translate(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
        for (GeoBone child : bone.getChildBones())
            renderBone(poseStack, animatable, child, bufferSource, partialTick, packedLight);
        poseStack.popPose();
    }

    // The shared pipeline: model and texture from the GeoModel, preRender, animation controllers, bones and layers.
    default RenderCall renderGeo(PoseStack poseStack, T animatable, @Nullable MultiBufferSource bufferSource,
            float partialTick, int packedLight, boolean moving) {
        GeoModel<T> model = getGeoModel();
        ResourceLocation modelLocation = model.getModelResource(animatable, this);
        BakedGeoModel baked = model.getBakedModel(modelLocation);
        ResourceLocation texture = model.getTextureResource(animatable, this);
        VertexConsumer buffer = bufferSource == null ? null : bufferSource.getBuffer(RenderType.entityCutoutNoCull(texture));
        long id = getInstanceId(animatable);
        RenderCall call = new RenderCall(texture);
        List<RenderCall> calls = getRenderCalls();
        if (calls.size() >= 256)
            calls.remove(0);
        calls.add(call);
        poseStack.pushPose();
        preRender(poseStack, animatable, baked, bufferSource, buffer, false, partialTick, packedLight,
                OverlayTexture.NO_OVERLAY, -1);
        call.pose.set(poseStack.last().pose());
        model.handleAnimations(animatable, id, new AnimationState<>(animatable, partialTick, moving));
        animatable.getAnimatableInstanceCache().getManagerForId(id).getAnimationControllers()
                .forEach((name, controller) -> call.animations.put(name, controller.getCurrentAnimationName()));
        for (GeoBone bone : baked.topLevelBones())
            renderBone(poseStack, animatable, bone, bufferSource, partialTick, call.packedLight);
        poseStack.popPose();
        return call;
    }

    // What one render was asked: texture, light as preRender got it, pose after preRender, each controller's animation
    // and the bones drawn.
    final class RenderCall {
        public final ResourceLocation texture;
        public int packedLight;
        public final Matrix4f pose = new Matrix4f();
        public final Map<String, String> animations = new LinkedHashMap<>();
        public final List<String> bones = new ArrayList<>();

        RenderCall(ResourceLocation texture) {
            this.texture = texture;
        }

        // True when preRender scaled the model to nothing (a hidden model).
        public boolean collapsed() {
            return Math.abs(pose.determinant()) < 1.0E-12;
        }
    }
}
