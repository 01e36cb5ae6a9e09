// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(CompoundTag tag) {
        this.tag = tag;
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity entity) {
        // Empty lookup here; the game uses the level's registry access.
        return new ClientboundBlockEntityDataPacket(entity.getUpdateTag(HolderLookup.Provider.EMPTY));
    }

    public CompoundTag getTag() {
        return tag;
    }
}
