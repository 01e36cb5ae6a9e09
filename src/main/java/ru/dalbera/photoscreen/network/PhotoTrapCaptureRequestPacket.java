/*
 * Server-to-client request telling one client to take a photo-trap image from a block position
 * looking in a given direction. handle passes both values to the client handler on the main
 * thread.
 */
package ru.dalbera.photoscreen.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.DistExecutor;

import ru.dalbera.photoscreen.client.PhotoTrapCaptureClientHandler;

public class PhotoTrapCaptureRequestPacket {
   private final BlockPos pos;
   private final Direction facing;

   public PhotoTrapCaptureRequestPacket(BlockPos pos, Direction facing) {
      this.pos = pos;
      this.facing = facing;
   }

   public static void encode(PhotoTrapCaptureRequestPacket packet, FriendlyByteBuf buffer) {
      buffer.writeBlockPos(packet.pos);
      // writeEnum and readEnum go by the enum constant's position, so both sides must share the
      // same Direction order.
      buffer.writeEnum(packet.facing);
   }

   public static PhotoTrapCaptureRequestPacket decode(FriendlyByteBuf buffer) {
      return new PhotoTrapCaptureRequestPacket(buffer.readBlockPos(), buffer.readEnum(Direction.class));
   }

   public static void handle(PhotoTrapCaptureRequestPacket packet, CustomPayloadEvent.Context context) {
      // Runs only on the client through DistExecutor and ClientOnly, so a dedicated server never
      // reaches PhotoTrapCaptureClientHandler.
      context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientOnly.handle(packet.pos, packet.facing)));
      context.setPacketHandled(true);
   }

   /**
    * The only holder of the client handler reference, so that class is reached only on the client
    * branch.
    */
   private static final class ClientOnly {
      private static void handle(BlockPos pos, Direction facing) {
         PhotoTrapCaptureClientHandler.handle(pos, facing);
      }
   }
}
