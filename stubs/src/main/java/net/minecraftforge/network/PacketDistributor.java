// Stand-in for Forge (Minecraft 1.21.4), not the real class.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    /**
     * This stub has only these two targets, whereas Forge's PacketDistributor also offers others,
     * such as ALL.
     */
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(NetworkDirection.PLAY_TO_SERVER);
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);

    private final NetworkDirection direction;

    private PacketDistributor(NetworkDirection direction) {
        this.direction = direction;
    }

    public PacketTarget noArg() {
        return new PacketTarget(direction, null);
    }

    public PacketTarget with(T target) {
        return new PacketTarget(direction, (ServerPlayer) target);
    }

    public record PacketTarget(NetworkDirection direction, ServerPlayer player) {
    }
}
