/*
 * Draws a photo item as a single textured quad, taking the texture for each stack from
 * PhotoTextureCache, and can also draw a held photo together with the player's arm. render chooses
 * a pose by display context. First-person views of a PhotoItem go to renderActivePhoto, which
 * raises the card and lights it at full brightness, and every other context gets its own scale
 * around the box centre. renderHandPhoto is a static entry point that places the card with swing
 * and equip transforms, draws it, and then draws the player's arm with the skin texture. Unbaked
 * is the codec-backed factory that creates the renderer.
 */
package ru.dalbera.photoscreen.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

import ru.dalbera.photoscreen.item.PhotoItem;

public class PhotoItemRenderer implements SpecialModelRenderer<ItemStack> {
    /**
     * Card size in model units; renderPhotoQuad centres it on the origin, so it spans -0.41..0.41
     * in x and -0.46..0.46 in y.
     */
    private static final float CARD_WIDTH = 0.82F;
    private static final float CARD_HEIGHT = 0.92F;

    @Override
    public ItemStack extractArgument(ItemStack stack) {
        return stack;
    }

    @Override
    public void render(
            ItemStack stack,
            ItemDisplayContext displayContext,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay,
            boolean glint
    ) {
        ResourceLocation texture = PhotoTextureCache.getTexture(stack);
        // Because of the instanceof check, a non-PhotoItem stack drawn by this renderer falls
        // through to the ordinary first-person branch below.
        boolean activeView = displayContext.firstPerson() && stack.getItem() instanceof PhotoItem;

        if (activeView) {
            renderActivePhoto(texture, poseStack, bufferSource);
            return;
        }

        poseStack.pushPose();
        // Moves the origin to the centre of the unit item box so that each scale below and the
        // centred quad stay centred; contexts not matched below keep scale 1.
        poseStack.translate(0.5F, 0.5F, 0.5F);

        if (displayContext == ItemDisplayContext.GUI) {
            poseStack.scale(1.02F, 1.02F, 1.02F);
        } else if (displayContext.firstPerson()) {
            poseStack.translate(0.0F, -0.08F, 0.0F);
            poseStack.scale(0.76F, 0.76F, 0.76F);
        } else if (displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || displayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND) {
            poseStack.scale(0.72F, 0.72F, 0.72F);
        } else if (displayContext == ItemDisplayContext.FIXED) {
            poseStack.scale(0.86F, 0.86F, 0.86F);
        } else if (displayContext == ItemDisplayContext.GROUND) {
            poseStack.scale(0.54F, 0.54F, 0.54F);
        }

        renderPhotoQuad(texture, poseStack, bufferSource, packedLight);

        // Popping the pose pushed above leaves the caller's pose stack unchanged.
        poseStack.popPose();
    }

    private static void renderActivePhoto(ResourceLocation texture, PoseStack poseStack, MultiBufferSource bufferSource) {
        poseStack.pushPose();
        poseStack.translate(0.5F, 0.5F, 0.5F);
        // Raises the card 0.42 above the box centre before scaling, and uses full brightness in
        // place of the surrounding light.
        poseStack.translate(0.0F, 0.42F, 0.0F);
        poseStack.scale(0.72F, 0.72F, 0.72F);
        renderPhotoQuad(texture, poseStack, bufferSource, LightTexture.FULL_BRIGHT);
        poseStack.popPose();
    }

    public static void renderHandPhoto(
            ItemStack stack,
            InteractionHand hand,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            float equipProgress,
            float swingProgress
    ) {
        ResourceLocation texture = PhotoTextureCache.getTexture(stack);
        // Reads the local player without a null check, so this method may only be called while a
        // player exists.
        HumanoidArm mainArm = Minecraft.getInstance().player.getMainArm();
        // The off hand maps to the arm opposite the main arm; e.g. a player whose main arm is LEFT
        // holds off-hand items in the RIGHT arm.
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? mainArm : mainArm.getOpposite();

        poseStack.pushPose();
        applyVanillaItemTransform(poseStack, arm, equipProgress, swingProgress);
        // Shifts back half a block because renderActivePhoto adds 0.5 on each axis, which leaves
        // the card centred on the hand transform.
        poseStack.translate(-0.5F, -0.5F, -0.5F);
        renderActivePhoto(texture, poseStack, bufferSource);
        poseStack.popPose();

        // The arm is drawn after the card's pose is popped, so the card transforms do not affect
        // the arm.
        renderVanillaPlayerArm(poseStack, bufferSource, packedLight, equipProgress, swingProgress, arm);
    }

    private static void renderPhotoQuad(
            ResourceLocation texture,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight
    ) {
        // entityCutoutNoCull keeps the quad visible from both sides and discards transparent
        // texels.
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(texture));
        Matrix4f matrix = poseStack.last().pose();
        float left = -CARD_WIDTH / 2.0F;
        float right = CARD_WIDTH / 2.0F;
        float top = CARD_HEIGHT / 2.0F;
        float bottom = -CARD_HEIGHT / 2.0F;
        // The vertices run counter-clockwise from the bottom-left corner, and V is flipped so
        // texture row 0 maps to the top edge; e.g. the bottom-left corner uses (u, v) = (0, 1).
        vertex(consumer, poseStack, matrix, left, bottom, 0.0F, 0.0F, 1.0F, packedLight);
        vertex(consumer, poseStack, matrix, right, bottom, 0.0F, 1.0F, 1.0F, packedLight);
        vertex(consumer, poseStack, matrix, right, top, 0.0F, 1.0F, 0.0F, packedLight);
        vertex(consumer, poseStack, matrix, left, top, 0.0F, 0.0F, 0.0F, packedLight);
    }

    private static void applyVanillaItemTransform(PoseStack poseStack, HumanoidArm arm, float equipProgress, float swingProgress) {
        float armSide = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        // With swingProgress 0 every swing term is 0; at 0.25 the root is 0.5, giving swingX -0.4,
        // swingY 0 and swingZ about -0.141.
        float swingRoot = Mth.sqrt(swingProgress);
        float swingX = -0.4F * Mth.sin(swingRoot * Mth.PI);
        float swingY = 0.2F * Mth.sin(swingRoot * Mth.TWO_PI);
        float swingZ = -0.2F * Mth.sin(swingProgress * Mth.PI);

        poseStack.translate(armSide * swingX, swingY, swingZ);
        // equipProgress lowers the card by 0.6 per unit; e.g. an equipProgress of 1 puts it at
        // -1.12 instead of -0.52.
        poseStack.translate(armSide * 0.56F, -0.52F + equipProgress * -0.6F, -0.72F);
        applyVanillaAttackTransform(poseStack, arm, swingProgress);
    }

    private static void applyVanillaAttackTransform(PoseStack poseStack, HumanoidArm arm, float swingProgress) {
        float armSide = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        float swingSquaredSin = Mth.sin(swingProgress * swingProgress * Mth.PI);
        float swingRootSin = Mth.sin(Mth.sqrt(swingProgress) * Mth.PI);

        // The rotations compose in order: a yaw toward the arm side, a roll, a pitch of up to -80
        // degrees, and then a yaw back by 45. At swingProgress 0, only the two yaws remain, and
        // they cancel.
        poseStack.mulPose(Axis.YP.rotationDegrees(armSide * (45.0F + swingSquaredSin * -20.0F)));
        poseStack.mulPose(Axis.ZP.rotationDegrees(armSide * swingRootSin * -20.0F));
        poseStack.mulPose(Axis.XP.rotationDegrees(swingRootSin * -80.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(armSide * -45.0F));
    }

    private static void renderVanillaPlayerArm(
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            float equipProgress,
            float swingProgress,
            HumanoidArm arm
    ) {
        // The arm is skipped when the player is missing or invisible, or is not drawn by a
        // PlayerRenderer.
        PlayerRenderer playerRenderer = playerRenderer();
        if (playerRenderer == null) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return;
        }

        LocalPlayer player = minecraft.player;
        boolean rightArm = arm != HumanoidArm.LEFT;
        float armSide = rightArm ? 1.0F : -1.0F;
        float swingRoot = Mth.sqrt(swingProgress);
        float armX = -0.3F * Mth.sin(swingRoot * Mth.PI);
        float armY = 0.4F * Mth.sin(swingRoot * Mth.TWO_PI);
        float armZ = -0.4F * Mth.sin(swingProgress * Mth.PI);
        float swingSquaredSin = Mth.sin(swingProgress * swingProgress * Mth.PI);
        float swingRootSin = Mth.sin(swingRoot * Mth.PI);
        // The skin is bound to shader texture slot 0 and also passed to the hand render call.
        ResourceLocation skin = player.getSkin().texture();

        RenderSystem.setShaderTexture(0, skin);
        poseStack.pushPose();
        // These swing terms use amplitudes of 0.3 and 0.4 instead of the card's 0.4 and 0.2, so
        // the arm and the card follow different curves during a swing.
        poseStack.translate(armSide * (armX + 0.64000005F), armY - 0.6F + equipProgress * -0.6F, armZ - 0.71999997F);
        poseStack.mulPose(Axis.YP.rotationDegrees(armSide * 45.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(armSide * swingRootSin * 70.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(armSide * swingSquaredSin * -20.0F));

        // The second block of transforms applies after the swing pose, so reordering these
        // translations and rotations moves the arm in a different way.
        poseStack.translate(armSide * -1.0F, 3.6F, 3.5F);
        poseStack.mulPose(Axis.ZP.rotationDegrees(armSide * 120.0F));
        poseStack.mulPose(Axis.XP.rotationDegrees(200.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(armSide * -135.0F));
        poseStack.translate(armSide * 5.6F, 0.0F, 0.0F);

        // rightArm is true for any arm that is not LEFT, so RIGHT goes to renderRightHand.
        if (rightArm) {
            playerRenderer.renderRightHand(poseStack, bufferSource, packedLight, skin, true);
        } else {
            playerRenderer.renderLeftHand(poseStack, bufferSource, packedLight, skin, true);
        }
        poseStack.popPose();
    }

    private static PlayerRenderer playerRenderer() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.player.isInvisible()) {
            return null;
        }

        EntityRenderer<? super AbstractClientPlayer, ?> renderer = minecraft.getEntityRenderDispatcher()
                .getRenderer(minecraft.player);
        // The pattern match returns null for any renderer that is not a PlayerRenderer.
        return renderer instanceof PlayerRenderer playerRenderer ? playerRenderer : null;
    }

    private static void vertex(
            VertexConsumer consumer,
            PoseStack poseStack,
            Matrix4f matrix,
            float x,
            float y,
            float z,
            float u,
            float v,
            int packedLight
    ) {
        // The normal (0, 0, 1) is transformed by the last pose entry, and an opaque white colour
        // leaves the texture colours unchanged.
        consumer.addVertex(matrix, x, y, z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(packedLight)
                .setNormal(poseStack.last(), 0.0F, 0.0F, 1.0F);
    }

    /**
     * A stateless factory: MapCodec.unit encodes no fields and always decodes to INSTANCE, and the
     * private constructor keeps INSTANCE the only object.
     */
    public static final class Unbaked implements SpecialModelRenderer.Unbaked {
        public static final Unbaked INSTANCE = new Unbaked();
        public static final MapCodec<Unbaked> MAP_CODEC = MapCodec.unit(INSTANCE);

        private Unbaked() {
        }

        @Override
        public SpecialModelRenderer<?> bake(EntityModelSet modelSet) {
            // Each bake returns a new renderer, and because the renderer holds no fields, any
            // instance behaves the same.
            return new PhotoItemRenderer();
        }

        @Override
        public MapCodec<? extends SpecialModelRenderer.Unbaked> type() {
            return MAP_CODEC;
        }
    }
}
