// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

// The client side of the one-JVM host: shows the server level's blocks, block entities, entities and time.
// Block changes come only from the server; entities added here (local player, camera) stay client-only.
public class ClientLevel extends Level {
    private final ServerLevel server;
    private final List<Entity> clientEntities = new ArrayList<>();

    public ClientLevel(ServerLevel server) {
        super(true, server.dimension(), storageOf(server));
        this.server = server;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return false;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (!clientEntities.contains(entity)) {
            clientEntities.add(entity);
        }
        return true;
    }

    @Override
    protected Collection<Entity> entityView() {
        clientEntities.removeIf(Entity::isRemoved);
        List<Entity> all = new ArrayList<>(server.getAllEntities());
        all.addAll(clientEntities);
        return all;
    }

    @Override
    public void tickEntities() {
    }
}
