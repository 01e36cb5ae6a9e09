/*
 * Empty client request that asks the server to start a camera shot. The server requires the player
 * to be using a camera and to own a blank photo, and it enforces a cooldown stored in the player's
 * persistent data. It then fires the camera effects and replies through
 * ModNetwork.beginPhotoCapture so the client can capture and upload. The blank photo is only
 * checked here; PhotoCapturePacket consumes it later.
 */
package ru.dalbera.photoscreen.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.network.CustomPayloadEvent;

import ru.dalbera.photoscreen.item.CameraItem;
import ru.dalbera.photoscreen.world.FlashLights;
import ru.dalbera.photoscreen.world.PhotoTargets;

public class PhotoCaptureStartPacket {
   private static final String TAG_LAST_CAMERA_CAPTURE = "PhotoScreenLastCameraCapture";
   /**
    * 600 ticks is 30 seconds at the normal 20 ticks per second.
    */
   private static final int CAPTURE_COOLDOWN_TICKS = 600;

   public static void encode(PhotoCaptureStartPacket packet, FriendlyByteBuf buffer) {
   }

   public static PhotoCaptureStartPacket decode(FriendlyByteBuf buffer) {
      return new PhotoCaptureStartPacket();
   }

   public static void handle(PhotoCaptureStartPacket packet, CustomPayloadEvent.Context context) {
      context.enqueueWork(() -> {
         ServerPlayer player = context.getSender();
         if (player != null && player.isUsingItem() && CameraItem.isCamera(player.getUseItem())) {
            if (!CameraItem.hasBlankPhoto(player)) {
               return;
            }

            CompoundTag data = player.getPersistentData();
            long gameTime = player.level().getGameTime();
            // For example, with a last capture at tick 1000, a request at 1500 gives 500 < 600 and
            // is ignored, while a request at 1600 passes. A player with no stored key always
            // passes.
            if (data.contains(TAG_LAST_CAMERA_CAPTURE) && gameTime - data.getLong(TAG_LAST_CAMERA_CAPTURE) < CAPTURE_COOLDOWN_TICKS) {
               return;
            }

            // The time is recorded before the camera lookup, so the cooldown starts even when no
            // held camera stack is found.
            data.putLong(TAG_LAST_CAMERA_CAPTURE, gameTime);
            ItemStack camera = CameraItem.getHeldCamera(player);
            if (!camera.isEmpty()) {
               // The item cooldown mirrors the server-side tick check on the camera stack.
               player.getCooldowns().addCooldown(camera, CAPTURE_COOLDOWN_TICKS);
            }

            if (camera.getItem() instanceof CameraItem cameraItem) {
               cameraItem.triggerSnapshot(player, camera);
            }

            FlashLights.spawn(player.serverLevel(), player.blockPosition());
            PhotoTargets.handlePlayerCameraFlash(player);
            ModNetwork.beginPhotoCapture(player, player.blockPosition());
         }

      });
      context.setPacketHandled(true);
   }
}
