/*
 * Server-to-client reply carrying the block position where a camera capture started. handle
 * forwards it to the client handler on the main thread.
 */
package ru.dalbera.photoscreen.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.DistExecutor;

import ru.dalbera.photoscreen.client.PhotoCaptureClientHandler;

public class PhotoCaptureStartResponsePacket {
   private final BlockPos origin;

   public PhotoCaptureStartResponsePacket(BlockPos origin) {
      this.origin = origin;
   }

   public static void encode(PhotoCaptureStartResponsePacket packet, FriendlyByteBuf buffer) {
      buffer.writeBlockPos(packet.origin);
   }

   public static PhotoCaptureStartResponsePacket decode(FriendlyByteBuf buffer) {
      return new PhotoCaptureStartResponsePacket(buffer.readBlockPos());
   }

   public static void handle(PhotoCaptureStartResponsePacket packet, CustomPayloadEvent.Context context) {
      // DistExecutor runs the lambda only on the client, and the call goes through ClientOnly, so
      // a dedicated server never calls into client code.
      context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientOnly.handle(packet.origin)));
      context.setPacketHandled(true);
   }

   /**
    * Only this nested class refers to PhotoCaptureClientHandler, so that class is reached only
    * when the client branch runs.
    */
   private static final class ClientOnly {
      private static void handle(BlockPos origin) {
         PhotoCaptureClientHandler.handle(origin);
      }
   }
}
