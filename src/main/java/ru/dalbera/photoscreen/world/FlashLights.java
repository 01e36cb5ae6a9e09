/*
 * Makes short flashes by placing a full-brightness light block near a position and removing it a
 * few ticks later. spawn picks the first free candidate cell and adds an entry to the shared
 * static list with its dimension, position and expiry tick. onServerTick clears due entries at the
 * end of each server tick. isFlashActive reports whether any candidate cell holds a light block.
 */
package ru.dalbera.photoscreen.world;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "photoscreen")
public final class FlashLights {
    private static final int FLASH_TICKS = 6;
    private static final List<FlashEntry> FLASHES = new ArrayList<>();

    private FlashLights() {
    }

    /**
     * Does nothing when none of the seven candidate cells is air. Example: a flash spawned at game
     * time 1000 expires at 1006, and its light stays until the first end-of-tick check at or after
     * 1006.
     */
    public static void spawn(ServerLevel level, BlockPos origin) {
        BlockPos pos = findFreePosition(level, origin);
        if (pos == null) {
            return;
        }

        level.setBlock(pos, Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 15), Block.UPDATE_CLIENTS);
        FLASHES.add(new FlashEntry(level.dimension(), pos.immutable(), level.getGameTime() + FLASH_TICKS));
    }

    /**
     * Checks the same cells that spawn uses, so any light block there counts, whether or not this
     * class placed it.
     */
    public static boolean isFlashActive(Level level, BlockPos origin) {
        for (BlockPos candidate : flashCandidates(origin)) {
            if (level.getBlockState(candidate).is(Blocks.LIGHT)) {
                return true;
            }
        }
        return false;
    }

    private static BlockPos findFreePosition(ServerLevel level, BlockPos origin) {
        for (BlockPos candidate : flashCandidates(origin)) {
            BlockState state = level.getBlockState(candidate);
            if (state.isAir()) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * The order sets spawn's preference: directly above first, then the origin itself, then two
     * above, then the four horizontal neighbours.
     */
    private static BlockPos[] flashCandidates(BlockPos origin) {
        return new BlockPos[]{
                origin.above(),
                origin,
                origin.above(2),
                origin.north(),
                origin.south(),
                origin.east(),
                origin.west()
        };
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Iterator<FlashEntry> iterator = FLASHES.iterator();
        while (iterator.hasNext()) {
            FlashEntry entry = iterator.next();
            ServerLevel level = event.getServer().getLevel(entry.dimension());
            // An entry whose dimension is not loaded is kept and tried again on later ticks.
            if (level == null || level.getGameTime() < entry.expiresAt()) {
                continue;
            }

            // The cell is cleared only if it still holds a light block, so a block placed there
            // meanwhile is left alone. The entry is dropped either way.
            if (level.getBlockState(entry.pos()).is(Blocks.LIGHT)) {
                level.setBlock(entry.pos(), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }

            iterator.remove();
        }
    }

    private record FlashEntry(ResourceKey<Level> dimension, BlockPos pos, long expiresAt) {
    }
}
