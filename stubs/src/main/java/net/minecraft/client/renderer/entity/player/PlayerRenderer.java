// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer, Object> {
    /**
     * Slim is ignored; in the game it makes the arms 3 pixels wide, not 4.
     */
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context);
        this.shadowRadius = 0.5F;
    }

    public void renderRightHand(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, ResourceLocation skin, boolean sleeve) {
        // Sleeve is ignored and the arm is a white box at UV 0,0; the game draws the skinned arm,
        // with sleeve if set.
        renderArm(poseStack, bufferSource, packedLight, skin, -5.0F);
    }

    public void renderLeftHand(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, ResourceLocation skin, boolean sleeve) {
        renderArm(poseStack, bufferSource, packedLight, skin, 5.0F);
    }

    // A 4x12x4 pixel arm box (1/16 block units) under the current pose: 6 quads.
    private static void renderArm(PoseStack poseStack, MultiBufferSource bufferSource, int light, ResourceLocation skin, float x) {
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entitySolid(skin));
        Matrix4f pose = poseStack.last().pose();
        float[] min = {(x - 2.0F) / 16.0F, -2.0F / 16.0F, -2.0F / 16.0F};
        float[] max = {(x + 2.0F) / 16.0F, 10.0F / 16.0F, 2.0F / 16.0F};
        for (int axis = 0; axis < 3; axis++) {
            for (int side = 0; side < 2; side++) {
                for (int corner = 0; corner < 4; corner++) {
                    float[] p = new float[3];
                    p[axis] = side == 0 ? min[axis] : max[axis];
                    int a = (axis + 1) % 3;
                    int b = (axis + 2) % 3;
                    p[a] = corner == 1 || corner == 2 ? max[a] : min[a];
                    p[b] = corner >= 2 ? max[b] : min[b];
                    float[] n = new float[3];
                    n[axis] = side == 0 ? -1.0F : 1.0F;
                    consumer.addVertex(pose, p[0], p[1], p[2]).setColor(255, 255, 255, 255).setUv(0.0F, 0.0F)
                            .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(poseStack.last(), n[0], n[1], n[2]);
                }
            }
        }
    }
}
