// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.renderer;

import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

// renderLevel records the camera, computes the FOV, "draws" the local player (RenderPlayerEvent.Pre),
// lets the host's worldPainter paint the main render target for that camera, then the hands.
public class GameRenderer {
    private final Minecraft minecraft;
    private boolean renderHand = true;
    /** Host: paints the main render target as the world seen from cameraPosition / cameraYRot / cameraXRot. */
    public Consumer<GameRenderer> worldPainter;
    /** Host: draws a held item when RenderHandEvent is not cancelled. */
    public HandItemRenderer handItemRenderer;
    public Entity cameraEntity;
    public Vec3 cameraPosition;
    public float cameraYRot;
    public float cameraXRot;
    public double fov;
    /** Where the local player was drawn in the last renderLevel, or null when it was not drawn. */
    public Vec3 renderedPlayerPosition;

    @FunctionalInterface
    public interface HandItemRenderer {
        void render(LocalPlayer player, InteractionHand hand, ItemStack stack, PoseStack poseStack, MultiBufferSource bufferSource, int light);
    }

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setRenderHand(boolean renderHand) {
        this.renderHand = renderHand;
    }

    public void renderLevel(DeltaTracker deltaTracker) {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        LocalPlayer player = minecraft.player;
        Entity camera = minecraft.getCameraEntity();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        cameraEntity = camera;
        renderedPlayerPosition = null;
        if (camera != null) {
            cameraPosition = camera.getEyePosition();
            cameraYRot = camera.getYRot();
            cameraXRot = camera.getXRot();
        }
        // Starts from the plain option value; Minecraft first scales it by the player's FOV
        // modifier.
        ViewportEvent.ComputeFov fovEvent = new ViewportEvent.ComputeFov(minecraft.options.fov);
        MinecraftForge.EVENT_BUS.post(fovEvent);
        fov = fovEvent.getFOV();
        boolean firstPerson = minecraft.options.getCameraType().isFirstPerson();
        if (player != null && (camera != player || !firstPerson)) {
            PoseStack poseStack = new PoseStack();
            // Posted here with a fresh identity pose and full-bright light, while Minecraft's
            // player renderer posts it with the world's packed light.
            RenderPlayerEvent.Pre event = new RenderPlayerEvent.Pre(player, minecraft.getEntityRenderDispatcher().playerRenderer,
                    partialTick, poseStack, buffers, LightTexture.FULL_BRIGHT);
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                renderedPlayerPosition = player.position();
            }
        }
        if (worldPainter != null) {
            worldPainter.accept(this);
        }
        if (renderHand && player != null && camera == player && firstPerson && !minecraft.options.hideGui) {
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = hand == InteractionHand.MAIN_HAND ? player.getMainHandItem() : player.getOffhandItem();
                if (hand == InteractionHand.OFF_HAND && stack.isEmpty()) {
                    continue;
                }
                PoseStack poseStack = new PoseStack();
                // Swing and equip progress are fixed at 0 in this stub; Minecraft passes the
                // player's current values.
                RenderHandEvent event = new RenderHandEvent(hand, poseStack, buffers, LightTexture.FULL_BRIGHT, 0.0F, 0.0F, stack);
                if (!MinecraftForge.EVENT_BUS.post(event) && handItemRenderer != null && !stack.isEmpty()) {
                    handItemRenderer.render(player, hand, stack, poseStack, buffers, LightTexture.FULL_BRIGHT);
                }
            }
        }
    }
}
