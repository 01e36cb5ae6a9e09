/*
 * Makes a goat that charges at a player and hits granite knock loose a random item. onLivingTick
 * keeps a per-goat state in a shared map keyed by UUID. The state records when the goat was last
 * seen, when its ram target was last near a player, and its last fast horizontal motion. When the
 * goat collides horizontally soon after both, it probes ahead for granite and drops an item there.
 * onServerTick prunes states for goats not seen for a minute.
 */
package ru.dalbera.photoscreen.world;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "photoscreen")
public final class GoatGraniteCrashEvents {
    /**
     * The threshold is squared so it compares directly with the squared horizontal speed: 0.35
     * blocks per tick becomes 0.1225.
     */
    private static final double MIN_RAM_SPEED_SQR = 0.35D * 0.35D;
    private static final int FAST_MOTION_MEMORY_TICKS = 4;
    private static final int PLAYER_RAM_MEMORY_TICKS = 20;
    private static final int DROP_COOLDOWN_TICKS = 40;
    private static final Map<UUID, GoatCrashState> GOATS = new HashMap<>();

    private GoatGraniteCrashEvents() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Goat goat) || !(goat.level() instanceof ServerLevel level)) {
            return;
        }

        long gameTime = level.getGameTime();
        UUID id = goat.getUUID();
        GoatCrashState state = GOATS.computeIfAbsent(id, key -> new GoatCrashState());
        state.lastSeenTick = gameTime;

        if (isRammingAtPlayer(level, goat)) {
            state.lastPlayerRamTick = gameTime;
        }

        // The latest fast motion is kept so that the impact probe and the bounce can use a
        // direction from up to 4 ticks before the collision tick. Example: motion (0.3, 0, 0.25)
        // gives 0.09 + 0.0625 = 0.1525, which is at least 0.1225, so it is recorded.
        Vec3 motion = goat.getDeltaMovement();
        double horizontalSpeedSqr = motion.x * motion.x + motion.z * motion.z;
        if (horizontalSpeedSqr >= MIN_RAM_SPEED_SQR) {
            state.lastFastMotion = motion;
            state.lastFastTick = gameTime;
        }

        // Long.MIN_VALUE marks "never rammed at a player"; subtracting it would overflow
        if (!goat.horizontalCollision
                || gameTime < state.nextDropTick
                || state.lastPlayerRamTick == Long.MIN_VALUE
                || gameTime - state.lastPlayerRamTick > PLAYER_RAM_MEMORY_TICKS
                || gameTime - state.lastFastTick > FAST_MOTION_MEMORY_TICKS) {
            return;
        }

        BlockPos impactPos = findGraniteImpact(level, goat, state.lastFastMotion);
        if (impactPos == null) {
            return;
        }

        dropRandomCrashItem(level, impactPos, state.lastFastMotion);
        // Zeroing the motion makes findGraniteImpact return null, so a later drop needs a freshly
        // recorded fast motion as well as the 40-tick cooldown.
        state.nextDropTick = gameTime + DROP_COOLDOWN_TICKS;
        state.lastFastTick = Long.MIN_VALUE;
        state.lastFastMotion = Vec3.ZERO;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || GOATS.isEmpty()) {
            return;
        }

        long gameTime = event.getServer().overworld().getGameTime();
        Iterator<GoatCrashState> iterator = GOATS.values().iterator();
        while (iterator.hasNext()) {
            GoatCrashState state = iterator.next();
            // 1200 ticks is one minute. The current time comes from the overworld, while
            // lastSeenTick comes from the goat's own level.
            if (gameTime - state.lastSeenTick > 1200L) {
                iterator.remove();
            }
        }
    }

    @Nullable
    private static BlockPos findGraniteImpact(ServerLevel level, Goat goat, Vec3 motion) {
        Vec3 horizontal = new Vec3(motion.x, 0.0D, motion.z);
        if (horizontal.lengthSqr() < 1.0E-4D) {
            return null;
        }

        Vec3 probeOffset = horizontal.normalize().scale(0.45D);
        AABB probeBox = goat.getBoundingBox().move(probeOffset).inflate(0.08D, 0.0D, 0.08D);
        double minY = goat.getY() + 0.25D;
        double maxY = goat.getY() + goat.getBbHeight() * 0.95D;
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int x = Mth.floor(probeBox.minX); x <= Mth.floor(probeBox.maxX); x++) {
            for (int y = Mth.floor(minY); y <= Mth.floor(maxY); y++) {
                for (int z = Mth.floor(probeBox.minZ); z <= Mth.floor(probeBox.maxZ); z++) {
                    mutable.set(x, y, z);
                    if (level.getBlockState(mutable).is(Blocks.GRANITE)) {
                        return mutable.immutable();
                    }
                }
            }
        }

        return null;
    }

    private static boolean isRammingAtPlayer(ServerLevel level, Goat goat) {
        return goat.getBrain().getMemory(MemoryModuleType.RAM_TARGET)
                .filter(ramTarget -> hasPlayerOnRamLine(level, goat, ramTarget))
                .isPresent();
    }

    /**
     * The path is flattened to the goat's height. Living non-spectator players in a padded box
     * around the path count if they are within 3.5 blocks of the target or within 2 blocks
     * horizontally of the path.
     */
    private static boolean hasPlayerOnRamLine(ServerLevel level, Goat goat, Vec3 ramTarget) {
        Vec3 start = goat.position();
        Vec3 end = new Vec3(ramTarget.x, start.y, ramTarget.z);
        AABB searchBox = new AABB(
                Math.min(start.x, end.x),
                Math.min(goat.getY(), ramTarget.y) - 1.5D,
                Math.min(start.z, end.z),
                Math.max(start.x, end.x),
                Math.max(goat.getY() + goat.getBbHeight(), ramTarget.y) + 1.5D,
                Math.max(start.z, end.z)
        ).inflate(3.0D);

        for (Player player : level.getEntitiesOfClass(Player.class, searchBox, player -> player.isAlive() && !player.isSpectator())) {
            Vec3 playerPos = player.position();
            if (player.distanceToSqr(ramTarget.x, ramTarget.y, ramTarget.z) <= 3.5D * 3.5D
                    || distanceToHorizontalSegmentSqr(playerPos, start, end) <= 2.0D * 2.0D) {
                return true;
            }
        }

        return false;
    }

    /**
     * Projects the point onto the segment in the XZ plane and clamps it to the ends; a near-zero
     * segment falls back to the horizontal distance from start. Example: start (0,0), end (10,0)
     * and point (4,3) give t 0.4, closest point (4,0), result 9. Point (-2,1) clamps t from -0.2
     * to 0, result 5.
     */
    private static double distanceToHorizontalSegmentSqr(Vec3 point, Vec3 start, Vec3 end) {
        double dx = end.x - start.x;
        double dz = end.z - start.z;
        double lengthSqr = dx * dx + dz * dz;
        if (lengthSqr < 1.0E-4D) {
            return point.distanceToSqr(start.x, point.y, start.z);
        }

        double t = ((point.x - start.x) * dx + (point.z - start.z) * dz) / lengthSqr;
        t = Mth.clamp(t, 0.0D, 1.0D);
        double closestX = start.x + dx * t;
        double closestZ = start.z + dz * t;
        double offsetX = point.x - closestX;
        double offsetZ = point.z - closestZ;
        return offsetX * offsetX + offsetZ * offsetZ;
    }

    private static void dropRandomCrashItem(ServerLevel level, BlockPos impactPos, Vec3 motion) {
        ItemStack stack = new ItemStack(randomCrashItem(level));
        double x = impactPos.getX() + 0.5D;
        double y = impactPos.getY() + 0.55D;
        double z = impactPos.getZ() + 0.5D;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        // The item bounces back opposite the goat's dash, 0.12 horizontally and 0.18 up.
        Vec3 bounce = motion.normalize().scale(-0.12D);
        item.setDeltaMovement(bounce.x, 0.18D, bounce.z);
        level.addFreshEntity(item);
    }

    private static Item randomCrashItem(ServerLevel level) {
        // roll runs from 0 to 99: 0–74 gives stone (75%), 75–86 iron (12%), 87–98 copper (12%) and
        // 99 emerald (1%).
        int roll = level.random.nextInt(100);
        if (roll < 75) {
            return Items.STONE;
        }
        if (roll < 87) {
            return Items.IRON_INGOT;
        }
        if (roll < 99) {
            return Items.COPPER_INGOT;
        }
        return Items.EMERALD;
    }

    /**
     * Long.MIN_VALUE means no fast motion or player ram has been recorded yet. nextDropTick starts
     * at 0, so a goat can drop an item on its first qualifying collision.
     */
    private static final class GoatCrashState {
        private Vec3 lastFastMotion = Vec3.ZERO;
        private long lastFastTick = Long.MIN_VALUE;
        private long lastPlayerRamTick = Long.MIN_VALUE;
        private long nextDropTick;
        private long lastSeenTick;
    }
}
