/*
 * Client upload of a photo-trap image tagged with the trap's position. Encoding writes the
 * position, then the limit, then the bytes, and decode reads them back in that order, capping the
 * array at 16777216 bytes. On the server thread, handle checks the sender's distance and finds the
 * trap block entity at that position. It then passes the image, the clamped limit and the current
 * game time to acceptCapturedPhoto.
 */
package ru.dalbera.photoscreen.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.network.CustomPayloadEvent;

import ru.dalbera.photoscreen.block.entity.PhotoTrapBlockEntity;

public class PhotoTrapCapturePacket {
   private static final int SERVER_MAX_IMAGE_BYTES = 16777216;
   private final BlockPos pos;
   private final byte[] imageData;
   private final int packetLimit;

   public PhotoTrapCapturePacket(BlockPos pos, byte[] imageData, int packetLimit) {
      this.pos = pos;
      this.imageData = imageData;
      this.packetLimit = packetLimit;
   }

   public static void encode(PhotoTrapCapturePacket packet, FriendlyByteBuf buffer) {
      buffer.writeBlockPos(packet.pos);
      buffer.writeVarInt(packet.packetLimit);
      buffer.writeByteArray(packet.imageData);
   }

   public static PhotoTrapCapturePacket decode(FriendlyByteBuf buffer) {
      BlockPos pos = buffer.readBlockPos();
      int packetLimit = buffer.readVarInt();
      return new PhotoTrapCapturePacket(pos, buffer.readByteArray(SERVER_MAX_IMAGE_BYTES), packetLimit);
   }

   public static void handle(PhotoTrapCapturePacket packet, CustomPayloadEvent.Context context) {
      context.enqueueWork(() -> {
         ServerPlayer player = context.getSender();
         // Only accept photos from players within 128 blocks of the trap
         if (player != null && !(player.distanceToSqr(packet.pos.getX() + 0.5D, packet.pos.getY() + 0.5D, packet.pos.getZ() + 0.5D) > 16384.0D)) {
            BlockEntity blockEntity = player.level().getBlockEntity(packet.pos);
            // If no block entity is there, or it is some other kind, the image is discarded.
            if (blockEntity instanceof PhotoTrapBlockEntity trap) {
               // Clamp the client-supplied limit to the server maximum
               int acceptedLimit = Math.max(1, Math.min(SERVER_MAX_IMAGE_BYTES, packet.packetLimit));
               // Unlike the hand-camera packet, no empty or size check happens here; both are left
               // to acceptCapturedPhoto.
               trap.acceptCapturedPhoto(packet.imageData, acceptedLimit, player.level().getGameTime());
            }

         }
      });
      context.setPacketHandled(true);
   }
}
