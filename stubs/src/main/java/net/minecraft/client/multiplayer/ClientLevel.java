// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

// The client side of the one-JVM host: shows the server level's blocks, block entities, entities and time.
// Block changes come only from the server.
public class ClientLevel extends Level {
    public ClientLevel(ServerLevel server) {
        super(true, server.dimension(), storageOf(server));
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return false;
    }
}
