// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    public void addLevel(ServerLevel level) {
        levels.put(level.dimension(), level);
    }

    // One game tick: START event, block entity tickers and entity ticks of every level, time +1, END event.
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values().toArray(new ServerLevel[0])) {
            level.tickBlockEntities();
            level.tickEntities();
            level.advanceTime();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    // Made on first use when the host did not build one.
    public ServerLevel overworld() {
        ServerLevel level = levels.get(Level.OVERWORLD);
        return level != null ? level : new ServerLevel(this);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }
}
