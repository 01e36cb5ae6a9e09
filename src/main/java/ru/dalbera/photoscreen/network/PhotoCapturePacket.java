/*
 * Carries a camera image from client to server and turns it into a photo item. encode writes the
 * limit as a varint and then the bytes, and decode reads them back in that order. On the server
 * thread, handle checks the image size, the held camera and a blank photo, then builds the photo
 * item.
 */
package ru.dalbera.photoscreen.network;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.network.CustomPayloadEvent;

import ru.dalbera.photoscreen.item.CameraItem;
import ru.dalbera.photoscreen.registry.ModDataComponents;
import ru.dalbera.photoscreen.registry.ModItems;
import ru.dalbera.photoscreen.world.PhotoTargets;

public class PhotoCapturePacket {
   /**
    * Equals 16 × 1024 × 1024. It serves both as the cap when decoding the byte array and as the
    * upper bound for the clamp.
    */
   private static final int SERVER_MAX_IMAGE_BYTES = 16777216;
   private final byte[] imageData;
   private final int packetLimit;

   public PhotoCapturePacket(byte[] imageData, int packetLimit) {
      this.imageData = imageData;
      this.packetLimit = packetLimit;
   }

   public static void encode(PhotoCapturePacket packet, FriendlyByteBuf buffer) {
      buffer.writeVarInt(packet.packetLimit);
      buffer.writeByteArray(packet.imageData);
   }

   public static PhotoCapturePacket decode(FriendlyByteBuf buffer) {
      int packetLimit = buffer.readVarInt();
      return new PhotoCapturePacket(buffer.readByteArray(SERVER_MAX_IMAGE_BYTES), packetLimit);
   }

   public static void handle(PhotoCapturePacket packet, CustomPayloadEvent.Context context) {
      context.enqueueWork(() -> {
         ServerPlayer player = context.getSender();
         // Clamp the client-supplied limit to the server maximum
         int acceptedLimit = Math.max(1, Math.min(SERVER_MAX_IMAGE_BYTES, packet.packetLimit));
         // Empty images and images longer than the clamped limit are dropped silently, with no
         // reply to the client.
         if (player != null && packet.imageData.length != 0 && packet.imageData.length <= acceptedLimit) {
            if (!CameraItem.isHoldingCamera(player)) {
               return;
            }

            // Checked after the camera, so a blank photo is only consumed when a camera is held. A
            // false result aborts the capture without creating a photo.
            if (!CameraItem.consumeBlankPhoto(player)) {
               return;
            }

            ItemStack photo = new ItemStack(ModItems.PHOTO.get());
            CompoundTag tag = new CompoundTag();
            tag.putByteArray("PhotoPng", packet.imageData);
            tag.putString("PhotoId", UUID.randomUUID().toString());
            tag.putLong("CreatedAt", player.level().getGameTime());
            // The golden flag is written only when consumeGoldenCapture reports true. Otherwise
            // the key is absent rather than false.
            if (PhotoTargets.consumeGoldenCapture(player)) {
               tag.putBoolean("GoldenPhoto", true);
            }

            photo.set(ModDataComponents.PHOTO_TAG.get(), tag);
            // When the inventory cannot take the photo, it is dropped into the world, so it is
            // never lost.
            if (!player.getInventory().add(photo)) {
               player.drop(photo, false);
            }
         }

      });
      context.setPacketHandled(true);
   }
}
