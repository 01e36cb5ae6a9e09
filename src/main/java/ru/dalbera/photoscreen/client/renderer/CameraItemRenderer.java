/*
 * Renders the camera item through GeckoLib and then adjusts its pose for each display context.
 * GUI, ground and fixed displays share one animation instance id. Hand displays are shifted down
 * and scaled, and first-person hands are also moved left and enlarged. In first person the model
 * collapses to zero size once the local player has used a camera item for 12 ticks. preRender runs
 * the parent's setup first and then applies these pose changes on top of it.
 */
package ru.dalbera.photoscreen.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;

import ru.dalbera.photoscreen.item.CameraItem;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public class CameraItemRenderer extends GeoItemRenderer<CameraItem> {
    /**
     * Uniform scale factors applied after the hand offset: 1.5 enlarges first-person hands and 0.9
     * shrinks third-person hands slightly.
     */
    private static final float FIRST_PERSON_HAND_SCALE = 1.5F;
    private static final float THIRD_PERSON_HAND_SCALE = 0.9F;
    /**
     * Only first-person hands get this X shift, and third-person hands use 0; the Y offset applies
     * to all four hand contexts.
     */
    private static final double FIRST_PERSON_HAND_X_OFFSET = -0.25D;
    private static final double HAND_Y_OFFSET = -0.15D;

    public CameraItemRenderer() {
        super(new CameraModel());
    }

    @Override
    public long getInstanceId(CameraItem animatable) {
        // Static displays share one animation instance
        if (this.renderPerspective == ItemDisplayContext.GUI
                || this.renderPerspective == ItemDisplayContext.GROUND
                || this.renderPerspective == ItemDisplayContext.FIXED) {
            // A fixed id makes every stack in these contexts use the same animation state, while
            // other contexts keep the parent's per-stack id.
            return Long.MAX_VALUE;
        }

        return super.getInstanceId(animatable);
    }

    @Override
    public void preRender(
            PoseStack poseStack,
            CameraItem animatable,
            BakedGeoModel model,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            int renderColor) {
        super.preRender(
                poseStack,
                animatable,
                model,
                bufferSource,
                buffer,
                isReRender,
                partialTick,
                packedLight,
                packedOverlay,
                renderColor
        );

        ItemDisplayContext displayContext = this.renderPerspective;
        if (shouldHideFirstPersonCamera(displayContext)) {
            // A zero scale collapses every vertex to one point, so nothing is drawn, and returning
            // early skips the hand offset and scale.
            poseStack.scale(0.0F, 0.0F, 0.0F);
            return;
        }
        if (isHandDisplay(displayContext)) {
            // The translate comes before the scale, so the offsets are in unscaled units; e.g. a
            // first-person right hand moves by (-0.25, -0.15, 0) and is then scaled by 1.5.
            poseStack.translate(getHandXOffset(displayContext), HAND_Y_OFFSET, 0.0D);
            float handScale = getHandScale(displayContext);
            poseStack.scale(handScale, handScale, handScale);
        }
    }

    private static boolean isHandDisplay(ItemDisplayContext displayContext) {
        return displayContext == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || displayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                || displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
    }

    private static double getHandXOffset(ItemDisplayContext displayContext) {
        return displayContext == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                ? FIRST_PERSON_HAND_X_OFFSET
                : 0.0D;
    }

    private static float getHandScale(ItemDisplayContext displayContext) {
        return displayContext == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                ? FIRST_PERSON_HAND_SCALE
                : THIRD_PERSON_HAND_SCALE;
    }

    private static boolean shouldHideFirstPersonCamera(ItemDisplayContext displayContext) {
        if (displayContext != ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                && displayContext != ItemDisplayContext.FIRST_PERSON_LEFT_HAND) {
            return false;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // The model is hidden only while the local player is actively using a stack that
        // CameraItem.isCamera accepts; with a null player the model stays visible.
        if (minecraft.player == null
                || !minecraft.player.isUsingItem()
                || !CameraItem.isCamera(minecraft.player.getUseItem())) {
            return false;
        }

        // Hidden once the camera has been in use for 12 ticks
        int useTicks = minecraft.player.getUseItem().getUseDuration(minecraft.player)
                - minecraft.player.getUseItemRemainingTicks();
        // Elapsed use ticks are the total use duration minus the remaining ticks; e.g. a duration
        // of 100 with 88 remaining gives 12, which hides the model.
        return useTicks >= 12;
    }
}
