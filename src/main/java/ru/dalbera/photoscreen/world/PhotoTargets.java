/*
 * Decides whether a camera shot, taken from a player's eyes or from a placed trap block, frames a
 * golden target: a living yeti or baby yeti, or a yeti footprint or yeti fur block. A player flash
 * ray-casts up to 96 blocks and stores the result in the player's persistent data with an expiry
 * 100 game ticks ahead, for consumeGoldenCapture to read once. Trap checks start just in front of
 * the trap's face and look along its facing. They first test a cylindrical corridor for yeti
 * entities and then fall back to the same ray test players use. In the ray test the nearest golden
 * entity wins when it is no farther than the first block hit; otherwise only the hit block's type
 * decides.
 */
package ru.dalbera.photoscreen.world;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import ru.dalbera.photoscreen.entity.BabyYetiEntity;
import ru.dalbera.photoscreen.entity.YetiEntity;
import ru.dalbera.photoscreen.registry.ModBlocks;

public final class PhotoTargets {
    private static final String TAG_GOLDEN_CAPTURE = "PhotoScreenGoldenCapture";
    private static final String TAG_GOLDEN_UNTIL = "PhotoScreenGoldenUntil";
    /**
     * Measured in game ticks: a flash at game time 1000 stays claimable through time 1100
     * inclusive, because consumeGoldenCapture compares with >=.
     */
    private static final long GOLDEN_CAPTURE_TIMEOUT = 100L;
    private static final double CAMERA_RANGE = 96.0D;
    private static final double TRAP_RANGE = 12.0D;
    /**
     * Radius of the trap's view corridor around its axis, used both to pad the entity search box
     * and as the perpendicular-distance limit.
     */
    private static final double TRAP_ENTITY_HALF_WIDTH = 3.0D;

    private PhotoTargets() {
    }

    /**
     * The result is written even when false, so each flash overwrites any earlier capture and
     * restarts its expiry.
     */
    public static void handlePlayerCameraFlash(ServerPlayer player) {
        boolean golden = isGoldenTargetInFrame(player.serverLevel(), player, CAMERA_RANGE);
        CompoundTag data = player.getPersistentData();
        data.putBoolean(TAG_GOLDEN_CAPTURE, golden);
        data.putLong(TAG_GOLDEN_UNTIL, player.level().getGameTime() + GOLDEN_CAPTURE_TIMEOUT);
    }

    /**
     * Reads and clears in one call, so a capture can be claimed at most once; both keys are
     * removed whether the capture was golden, expired or never set, and missing keys read as false
     * and 0.
     */
    public static boolean consumeGoldenCapture(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        boolean golden = data.getBoolean(TAG_GOLDEN_CAPTURE)
                && data.getLong(TAG_GOLDEN_UNTIL) >= player.level().getGameTime();
        data.remove(TAG_GOLDEN_CAPTURE);
        data.remove(TAG_GOLDEN_UNTIL);
        return golden;
    }

    public static boolean isGoldenTargetInTrapFrame(ServerLevel level, BlockPos pos, Direction facing) {
        // The start point is 0.65 blocks from the block centre along the facing, which is 0.15
        // beyond the face, so the ray and corridor begin outside the trap's own block.
        Vec3 origin = Vec3.atCenterOf(pos).add(Vec3.atLowerCornerOf(facing.getUnitVec3i()).scale(0.65D));
        Vec3 look = Vec3.atLowerCornerOf(facing.getUnitVec3i()).normalize();
        Vec3 end = origin.add(look.scale(TRAP_RANGE));

        if (hasGoldenEntityInTrapView(level, origin, look)) {
            return true;
        }
        // A null shooter and a null camera player mean no entity is excluded from the search and
        // an eating yeti is not told it was photographed.
        return hitGoldenTarget(level, null, origin, end, null);
    }

    /**
     * Entity-only variant: golden blocks and the ray test are ignored.
     */
    public static boolean isGoldenEntityInTrapView(ServerLevel level, BlockPos pos, Direction facing) {
        Vec3 origin = Vec3.atCenterOf(pos).add(Vec3.atLowerCornerOf(facing.getUnitVec3i()).scale(0.65D));
        Vec3 look = Vec3.atLowerCornerOf(facing.getUnitVec3i()).normalize();
        return hasGoldenEntityInTrapView(level, origin, look);
    }

    private static boolean isGoldenTargetInFrame(ServerLevel level, ServerPlayer player, double range) {
        Vec3 origin = player.getEyePosition(1.0F);
        Vec3 look = player.getViewVector(1.0F);
        Vec3 end = origin.add(look.scale(range));
        return hitGoldenTarget(level, player, origin, end, player);
    }

    private static boolean hitGoldenTarget(ServerLevel level, Entity shooter, Vec3 origin, Vec3 end, ServerPlayer cameraPlayer) {
        // Outline shapes are used and fluids are ignored, so water or lava in the way does not end
        // the shot.
        BlockHitResult blockHit = level.clip(new ClipContext(origin, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, shooter));
        // With no block hit, the full range squared is the cap, so a golden entity anywhere along
        // the ray qualifies.
        double blockDistance = blockHit.getType() == HitResult.Type.MISS
                ? origin.distanceToSqr(end)
                : origin.distanceToSqr(blockHit.getLocation());

        EntityHitResult entityHit = findEntityHit(level, shooter, origin, end);
        // On a tie the entity counts, so an entity exactly as far away as the hit block still
        // makes the shot golden.
        if (entityHit != null && origin.distanceToSqr(entityHit.getLocation()) <= blockDistance) {
            Entity entity = entityHit.getEntity();
            if (entity instanceof YetiEntity yeti) {
                // Only player flashes pass a camera player, so trap shots never trigger this
                // reaction.
                if (cameraPlayer != null && yeti.isEatingForPhoto()) {
                    yeti.onPhotographedWhileEating(cameraPlayer);
                }
            }
            // Any entity returned here is golden already, because findEntityHit filters candidates
            // with isGoldenEntity.
            return true;
        }

        // Reached when no golden entity lies in front of the first block, so that block's type
        // alone decides.
        if (blockHit.getType() == HitResult.Type.BLOCK) {
            return isGoldenBlock(level.getBlockState(blockHit.getBlockPos()));
        }

        return false;
    }

    private static boolean isGoldenEntity(Entity entity) {
        return entity.isAlive() && (entity instanceof YetiEntity || entity instanceof BabyYetiEntity);
    }

    private static boolean hasGoldenEntityInTrapView(ServerLevel level, Vec3 origin, Vec3 look) {
        // The box spans from the origin to 12 blocks ahead, padded by 3 horizontally and 2.25
        // vertically; it only narrows the candidates for the exact corridor test below.
        AABB searchBox = new AABB(origin, origin.add(look.scale(TRAP_RANGE))).inflate(TRAP_ENTITY_HALF_WIDTH, 2.25D, TRAP_ENTITY_HALF_WIDTH);
        for (Entity entity : level.getEntities((Entity) null, searchBox, PhotoTargets::isGoldenEntity)) {
            Vec3 target = entity.getBoundingBox().getCenter();
            Vec3 offset = target.subtract(origin);
            // The depth is how far the entity's centre lies along the axis. With origin (0,0,0),
            // look (1,0,0) and centre (5,2,1), depth is 5 and the closest axis point is (5,0,0);
            // the squared distance 5 is within 9, so the entity counts.
            double depth = offset.dot(look);
            if (depth <= 0.0D || depth > TRAP_RANGE) {
                continue;
            }
            Vec3 closestPoint = origin.add(look.scale(depth));
            if (target.distanceToSqr(closestPoint) <= TRAP_ENTITY_HALF_WIDTH * TRAP_ENTITY_HALF_WIDTH) {
                return true;
            }
        }
        return false;
    }

    private static EntityHitResult findEntityHit(ServerLevel level, Entity shooter, Vec3 origin, Vec3 end) {
        // The 1.5 padding is only a prefilter; each candidate's widened pick box is then clipped
        // exactly against the segment.
        AABB searchBox = new AABB(origin, end).inflate(1.5D);
        Entity bestEntity = null;
        Vec3 bestHit = null;
        // Starting at the full length squared with a strict comparison means a hit lying exactly
        // at the end point is not kept.
        double bestDistance = origin.distanceToSqr(end);
        for (Entity entity : level.getEntities(shooter, searchBox, PhotoTargets::isGoldenEntity)) {
            // Targets are widened by 0.35 beyond their pick radius to make aiming easier. A segment
            // that starts inside the box hits it at its start.
            AABB pickBox = entity.getBoundingBox().inflate(entity.getPickRadius() + 0.35D);
            Optional<Vec3> hit = pickBox.contains(origin) ? Optional.of(origin) : pickBox.clip(origin, end);
            if (hit.isEmpty()) {
                continue;
            }
            double distance = origin.distanceToSqr(hit.get());
            if (distance < bestDistance) {
                bestDistance = distance;
                bestEntity = entity;
                bestHit = hit.get();
            }
        }
        // The nearest hit along the segment wins; null means no golden entity's widened box meets
        // the segment.
        return bestEntity == null ? null : new EntityHitResult(bestEntity, bestHit);
    }

    private static boolean isGoldenBlock(BlockState state) {
        return state.is(ModBlocks.YETI_FOOTPRINT.get()) || state.is(ModBlocks.YETI_FUR.get());
    }
}
