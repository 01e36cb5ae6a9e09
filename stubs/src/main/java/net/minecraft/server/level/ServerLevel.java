// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    // The overworld; registers itself with the server.
    public ServerLevel(MinecraftServer server) {
        super(false, Level.OVERWORLD, new Storage());
        server.addLevel(this);
    }

    @Override
    public List<ServerPlayer> players() {
        return getAllEntities().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        recordedParticles.add(new Particle(type, x, y, z, count, dx, dy, dz, speed));
        // Returns count here; the game returns how many players were sent the particles.
        return count;
    }
}
