// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        this(server, Level.OVERWORLD);
    }

    // Registers itself with the server under its dimension.
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension, new Storage());
        this.server = server;
        server.addLevel(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        return getAllEntities().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        recordedParticles.add(new Particle(type, x, y, z, count, dx, dy, dz, speed));
        return count;
    }
}
