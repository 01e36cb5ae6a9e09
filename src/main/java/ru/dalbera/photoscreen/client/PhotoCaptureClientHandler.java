/*
 * Defers a photo capture until a flash is seen at the given origin or a wait budget runs out, then
 * hands the JPEG to the network layer. handle() records the request, tick() polls it once per
 * call, and finishCapture runs on the client thread after background encoding, dropping oversized
 * photos with a message to the player.
 */
package ru.dalbera.photoscreen.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import ru.dalbera.photoscreen.network.ModNetwork;
import ru.dalbera.photoscreen.world.FlashLights;

public final class PhotoCaptureClientHandler {
	private static final int CAPTURE_MAX_WAIT_TICKS = 8;

	private static BlockPos pendingOrigin;
	private static int pendingWaitTicks;

	private PhotoCaptureClientHandler() {
	}

	public static void handle(BlockPos origin) {
		// A new request replaces any pending one and resets the wait.
		pendingOrigin = origin.immutable();
		pendingWaitTicks = CAPTURE_MAX_WAIT_TICKS;
	}

	public static void tick() {
		if (pendingOrigin == null) {
			return;
		}

		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.level == null || minecraft.player == null) {
			clearPending();
			return;
		}

		// While no flash is active, each tick uses up one unit of the budget. With 8, the capture
		// happens on the ninth tick at the latest, or at once when the flash shows.
		if (!FlashLights.isFlashActive(minecraft.level, pendingOrigin) && pendingWaitTicks-- > 0) {
			return;
		}

		clearPending();
		PhotoCaptureClient.captureFramedPhotoAsync().thenAccept(data -> minecraft.execute(() -> finishCapture(minecraft, data)));
	}

	private static void finishCapture(Minecraft minecraft, byte[] data) {
		if (minecraft.player == null) {
			return;
		}
		if (data.length == 0) {
			return;
		}
		int packetLimit = PhotoQualitySettings.packetLimit();
		// The sizes in the message are whole MiB rounded down, so a 3.5 MiB photo is reported as
		// 3.
		if (data.length > packetLimit) {
			minecraft.player.displayClientMessage(
					Component.translatable(
							"message.photoscreen.photo_too_large",
							data.length / 1024 / 1024,
							packetLimit / 1024 / 1024),
					true);
			return;
		}

		ModNetwork.sendPhoto(data, packetLimit);
	}

	private static void clearPending() {
		pendingOrigin = null;
		pendingWaitTicks = 0;
	}
}
