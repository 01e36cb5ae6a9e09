/*
 * Sets up the mod's single Forge SimpleChannel and wraps each send in a helper, so callers never
 * build packets or pick targets themselves. Two flows run over it. The hand camera goes from a
 * client start request, to a server reply carrying an origin, to a client image upload. The photo
 * trap goes from a server request with position and facing to a client image upload. register must
 * run once before any helper sends, because it assigns the message ids and builds the channel.
 */
package ru.dalbera.photoscreen.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public final class ModNetwork {
   /**
    * Sent as the channel's network protocol version, which client and server compare when
    * connecting.
    */
   private static final int PROTOCOL = 1;
   public static final SimpleChannel CHANNEL = ChannelBuilder.named(ResourceLocation.fromNamespaceAndPath("photoscreen", "main")).networkProtocolVersion(PROTOCOL).simpleChannel();

   private ModNetwork() {
   }

   public static void register() {
      // Ids follow registration order from 0 to 4, so both sides must register the messages in
      // this same order. Reordering these lines changes the ids on the wire. The last registration
      // uses packetId without incrementing because nothing follows it.
      int packetId = 0;
      CHANNEL.messageBuilder(PhotoCaptureStartPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER).encoder(PhotoCaptureStartPacket::encode).decoder(PhotoCaptureStartPacket::decode).consumer(PhotoCaptureStartPacket::handle).add();
      CHANNEL.messageBuilder(PhotoCaptureStartResponsePacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT).encoder(PhotoCaptureStartResponsePacket::encode).decoder(PhotoCaptureStartResponsePacket::decode).consumer(PhotoCaptureStartResponsePacket::handle).add();
      CHANNEL.messageBuilder(PhotoCapturePacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER).encoder(PhotoCapturePacket::encode).decoder(PhotoCapturePacket::decode).consumer(PhotoCapturePacket::handle).add();
      CHANNEL.messageBuilder(PhotoTrapCaptureRequestPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT).encoder(PhotoTrapCaptureRequestPacket::encode).decoder(PhotoTrapCaptureRequestPacket::decode).consumer(PhotoTrapCaptureRequestPacket::handle).add();
      CHANNEL.messageBuilder(PhotoTrapCapturePacket.class, packetId, NetworkDirection.PLAY_TO_SERVER).encoder(PhotoTrapCapturePacket::encode).decoder(PhotoTrapCapturePacket::decode).consumer(PhotoTrapCapturePacket::handle).add();
      // Finalizes the channel, so every message must be added before this call.
      CHANNEL.build();
   }

   /**
    * The client's own limit travels with the image, and the server clamps it again rather than
    * trusting it.
    */
   public static void sendPhoto(byte[] imageData, int packetLimit) {
      CHANNEL.send(new PhotoCapturePacket(imageData, packetLimit), PacketDistributor.SERVER.noArg());
   }

   public static void requestPhotoCapture() {
      CHANNEL.send(new PhotoCaptureStartPacket(), PacketDistributor.SERVER.noArg());
   }

   public static void beginPhotoCapture(ServerPlayer player, BlockPos origin) {
      CHANNEL.send(new PhotoCaptureStartResponsePacket(origin), PacketDistributor.PLAYER.with(player));
   }

   /**
    * Addressed to one player, whose client is expected to render the trap's view and answer
    * through sendTrapPhoto.
    */
   public static void requestTrapPhoto(ServerPlayer player, BlockPos pos, Direction facing) {
      CHANNEL.send(new PhotoTrapCaptureRequestPacket(pos, facing), PacketDistributor.PLAYER.with(player));
   }

   public static void sendTrapPhoto(BlockPos pos, byte[] imageData, int packetLimit) {
      CHANNEL.send(new PhotoTrapCapturePacket(pos, imageData, packetLimit), PacketDistributor.SERVER.noArg());
   }
}
