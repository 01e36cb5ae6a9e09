/*
 * Turns a trap-capture request into one captured frame sent to the server. handle() records the
 * position and facing, and tick() waits for the flash at that position before starting the frame.
 * finishActiveFrame() then collects the image bytes asynchronously and sends them. A new request
 * replaces one that has not started yet.
 */
package ru.dalbera.photoscreen.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import ru.dalbera.photoscreen.network.ModNetwork;
import ru.dalbera.photoscreen.world.FlashLights;

public final class PhotoTrapCaptureClientHandler {

    private static final int CAPTURE_MAX_WAIT_TICKS = 8;

    private static BlockPos pendingPos;
    private static Direction pendingFacing;
    private static BlockPos activePos;
    private static int pendingWaitTicks;

    private PhotoTrapCaptureClientHandler() {
    }

    public static void handle(BlockPos pos, Direction facing) {
        pendingPos = pos.immutable();
        pendingFacing = facing;
        pendingWaitTicks = CAPTURE_MAX_WAIT_TICKS;
    }

    public static void tick() {
        if (pendingPos == null || pendingFacing == null) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            clearPending();
            return;
        }

        // Wait for the flash to light up, but no longer than CAPTURE_MAX_WAIT_TICKS.
        boolean flashActive = FlashLights.isFlashActive(minecraft.level, pendingPos);
        // Post-decrement: starting from 8, this returns for eight ticks without a flash and
        // proceeds on the ninth at the latest.
        if (!flashActive && pendingWaitTicks-- > 0) {
            return;
        }

        // If starting fails, the request stays pending and is retried on the next tick with no
        // further waiting.
        if (PhotoCaptureClient.beginTrapCaptureFrame(pendingPos, pendingFacing)) {
            activePos = pendingPos;
            clearPending();
        }
    }

    public static void finishActiveFrame() {
        if (activePos == null || !PhotoCaptureClient.hasActiveTrapCaptureFrame()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        BlockPos pos = activePos;
        // Cleared before the async call so the same frame is finished only once.
        activePos = null;
        // minecraft.execute runs the send on the client thread, whichever thread completes the
        // future.
        PhotoCaptureClient.finishTrapCaptureFrameAsync()
                .thenAccept(data -> minecraft.execute(() -> finishCapture(pos, data)));
    }

    private static void finishCapture(BlockPos pos, byte[] data) {
        int packetLimit = PhotoTrapQualitySettings.packetLimit();
        // The limit is read when sending, and empty or oversized data is dropped.
        if (data.length == 0 || data.length > packetLimit) {
            return;
        }

        ModNetwork.sendTrapPhoto(pos, data, packetLimit);
    }

    private static void clearPending() {
        pendingPos = null;
        pendingFacing = null;
        pendingWaitTicks = 0;
    }
}
