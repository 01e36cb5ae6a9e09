/*
 * Client-side Forge event handlers for the handheld camera and for trap captures. While a camera
 * item is in use, an attack press becomes a capture request, detected both by the key event and by
 * press edges in the client tick, and allowed only with a blank photo and outside a 600-tick
 * cooldown. Each client tick advances the flash countdown, both capture handlers, a 6-tick zoom
 * ramp and the settings keys. A frame pass after the level draws the viewfinder and flash, then
 * lets the trap handler finish its frame. All state lives in static fields shared by these
 * handlers.
 */
package ru.dalbera.photoscreen.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddFramePassEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.dalbera.photoscreen.client.renderer.PhotoItemRenderer;
import ru.dalbera.photoscreen.client.screen.PhotoSettingsScreen;
import ru.dalbera.photoscreen.client.screen.PhotoTrapSettingsScreen;
import ru.dalbera.photoscreen.item.CameraItem;
import ru.dalbera.photoscreen.item.PhotoItem;
import ru.dalbera.photoscreen.network.ModNetwork;

@Mod.EventBusSubscriber(modid = "photoscreen", value = Dist.CLIENT)
public final class ClientEvents {
    private static final ResourceLocation CAMERA_OVERLAY = ResourceLocation.fromNamespaceAndPath("photoscreen",
            "textures/gui/camera_overlay.png");
    private static final int CAPTURE_COOLDOWN_TICKS = 600;
    /**
     * Use ticks before the viewfinder overlay and zoom count as ready.
     */
    private static final int CAMERA_OVERLAY_DELAY_TICKS = 13;
    private static final int CAMERA_ZOOM_TRANSITION_TICKS = 6;
    private static final double CAMERA_VIEW_ZOOM = 1.15D;
    private static int flashTicks;
    private static int cameraZoomTicks;
    /**
     * Starting a full cooldown back lets a capture at game time 0 pass: 0 minus -600 is 600, which
     * is not below 600.
     */
    private static long lastCaptureTick = -CAPTURE_COOLDOWN_TICKS;
    /**
     * Attack state from the previous tick, so a capture fires once per press rather than every
     * tick while held.
     */
    private static boolean wasAttackDown;

    private ClientEvents() {
    }

    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        // Cancelling stops the vanilla attack and swing while the camera is raised.
        if (event.isAttack() && isCameraActive()) {
            event.setCanceled(true);
            event.setSwingHand(false);
            capture();
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so counters move once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (flashTicks > 0) {
            flashTicks--;
        }
        PhotoCaptureClientHandler.tick();
        PhotoTrapCaptureClientHandler.tick();

        if (isCameraViewReady()) {
            cameraZoomTicks = Math.min(CAMERA_ZOOM_TRANSITION_TICKS, cameraZoomTicks + 1);
        } else {
            cameraZoomTicks = Math.max(0, cameraZoomTicks - 1);
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen == null) {
            while (PhotoKeyMappings.OPEN_SETTINGS.consumeClick()) {
                minecraft.setScreen(new PhotoSettingsScreen(null));
            }
            while (PhotoKeyMappings.OPEN_TRAP_SETTINGS.consumeClick()) {
                minecraft.setScreen(new PhotoTrapSettingsScreen(null));
            }
        }

        // The key event and this edge check can both fire on one press; the second call sees the
        // same game time, a difference of 0, and is stopped by the cooldown.
        boolean attackDown = minecraft.options.keyAttack.isDown();
        if (attackDown && !wasAttackDown && isCameraActive()) {
            capture();
        }
        wasAttackDown = attackDown;
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Only photo items replace the vanilla hand rendering.
        if (minecraft.player == null || !(event.getItemStack().getItem() instanceof PhotoItem)) {
            return;
        }

        event.setCanceled(true);
        PhotoItemRenderer.renderHandPhoto(
                event.getItemStack(),
                event.getHand(),
                event.getPoseStack(),
                event.getMultiBufferSource(),
                event.getPackedLight(),
                event.getEquipProgress(),
                event.getSwingProgress()
        );
    }

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        PhotoCaptureClient.restoreTrapCapturePlayerBeforeEntities();
    }

    @SubscribeEvent
    public static void onAddFramePass(AddFramePassEvent event) {
        event.createPass(ResourceLocation.fromNamespaceAndPath("photoscreen", "after_level")).executes(() -> {
            renderCameraOverlay();
            PhotoTrapCaptureClientHandler.finishActiveFrame();
        });
    }

    private static void renderCameraOverlay() {
        if (flashTicks <= 0 && !isCameraViewReady()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        GuiGraphics graphics = new GuiGraphics(minecraft, minecraft.renderBuffers().bufferSource());
        int width = minecraft.getWindow().getGuiScaledWidth();
        int height = minecraft.getWindow().getGuiScaledHeight();

        if (isCameraViewReady()) {
            graphics.fill(0, 0, width, height, 0x55353535);
            graphics.blit(RenderType::guiTextured, CAMERA_OVERLAY, 0, 0, 0, 0, width, height, 80, 53, 80, 53);
        }
        if (flashTicks > 0) {
            // Fades from 220 alpha: 6 ticks gives min(220, 228) = 220, 5 gives 190, 1 gives 38.
            int alpha = Math.min(220, flashTicks * 38);
            graphics.fill(0, 0, width, height, (alpha << 24) | 0xFFFFFF);
        }
        graphics.flush();
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        if (cameraZoomTicks <= 0) {
            return;
        }

        // Example at 3 of 6 ticks: progress 0.5, factor 1.075, so a 70 degree FOV becomes about
        // 65.1.
        double zoomProgress = cameraZoomTicks / (double) CAMERA_ZOOM_TRANSITION_TICKS;
        double zoomFactor = 1.0D + (CAMERA_VIEW_ZOOM - 1.0D) * zoomProgress;
        event.setFOV((float) (event.getFOV() / zoomFactor));
    }

    private static void capture() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) {
            return;
        }

        long gameTime = minecraft.level.getGameTime();
        // The blank-photo check runs before the cooldown, so the message still shows during a
        // cooldown.
        if (!CameraItem.hasBlankPhoto(minecraft.player)) {
            minecraft.player.displayClientMessage(Component.translatable("message.photoscreen.no_blank_photos"), true);
            return;
        }
        // A clock behind the last capture belongs to another world, where that cooldown does not hold.
        if (gameTime >= lastCaptureTick && gameTime - lastCaptureTick < CAPTURE_COOLDOWN_TICKS) {
            return;
        }

        // Records the capture time and adds a matching item cooldown, so the visual cooldown and
        // this check agree.
        lastCaptureTick = gameTime;
        minecraft.player.getCooldowns().addCooldown(CameraItem.getHeldCamera(minecraft.player), CAPTURE_COOLDOWN_TICKS);
        ModNetwork.requestPhotoCapture();
        flashTicks = 6;
        minecraft.player.swing(minecraft.player.getUsedItemHand());
    }

    private static boolean isCameraActive() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.player != null
                && minecraft.player.isUsingItem()
                && CameraItem.isCamera(minecraft.player.getUseItem());
    }

    private static boolean isCameraViewReady() {
        return isCameraActive() && getCameraUseTicks() >= CAMERA_OVERLAY_DELAY_TICKS;
    }

    private static int getCameraUseTicks() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.player.getUseItem().isEmpty()) {
            return 0;
        }
        // Elapsed use ticks are the total use duration minus the remaining ticks.
        return minecraft.player.getUseItem().getUseDuration(minecraft.player)
                - minecraft.player.getUseItemRemainingTicks();
    }
}
