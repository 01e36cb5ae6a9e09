/*
 * Makes snowballs thrown by a yeti deal a fixed 5 damage and, when marked, home in on a chosen
 * living target. markHomingSnowball stores the target both in the snowball's persistent data and
 * in a static map keyed by snowball UUID. At the end of each server tick the map is walked and
 * each snowball is steered straight at its target at 1.85 blocks per tick, with damage dealt on
 * arrival or once the snowball is 80 ticks old. The impact handler cancels block hits of homing
 * snowballs, lets them skip entities other than their target, and sends any yeti snowball hit on
 * another living entity down the same damage path. An entry is removed once its snowball is gone
 * or disowned, its target is lost, or damage is dealt.
 */
package ru.dalbera.photoscreen.world;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.dalbera.photoscreen.entity.YetiEntity;

@Mod.EventBusSubscriber(modid = "photoscreen")
public final class YetiProjectileEvents {
    private static final String TAG_HOMING_TARGET = "PhotoScreenYetiSnowballTarget";
    private static final float YETI_SNOWBALL_DAMAGE = 5.0F;
    private static final double HOMING_SPEED = 1.85D;
    private static final double HOMING_HIT_RADIUS = 0.45D;
    private static final int HOMING_MAX_TICKS = 80;
    /**
     * An in-memory map shared by all levels; it is not saved, and getHomingTargetId re-adds tagged
     * snowballs to it when they next report an impact.
     */
    private static final Map<UUID, UUID> HOMING_SNOWBALLS = new HashMap<>();

    private YetiProjectileEvents() {
    }

    public static void markHomingSnowball(Snowball snowball, LivingEntity target) {
        snowball.getPersistentData().putUUID(TAG_HOMING_TARGET, target.getUUID());
        HOMING_SNOWBALLS.put(snowball.getUUID(), target.getUUID());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Work runs once per tick, in the END phase, and is skipped when nothing is homing.
        if (event.phase != TickEvent.Phase.END || HOMING_SNOWBALLS.isEmpty()) {
            return;
        }

        MinecraftServer server = event.getServer();
        Iterator<Map.Entry<UUID, UUID>> iterator = HOMING_SNOWBALLS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, UUID> entry = iterator.next();
            Snowball snowball = findSnowball(server, entry.getKey());
            if (snowball == null || snowball.isRemoved()) {
                iterator.remove();
                continue;
            }
            // A snowball whose owner is not a yeti, for example because the owner cannot be
            // resolved, is discarded without dealing damage.
            if (!(snowball.getOwner() instanceof YetiEntity yeti)) {
                snowball.discard();
                iterator.remove();
                continue;
            }

            LivingEntity target = findLivingEntity(server, entry.getValue());
            // A dead target, a missing one, or one in another level ends the homing with no
            // damage.
            if (target == null || !target.isAlive() || target.level() != snowball.level()) {
                snowball.discard();
                iterator.remove();
                continue;
            }

            // tickCount is the snowball's age; at 80 ticks the damage is applied wherever the
            // snowball is, so a homing snowball whose target stays valid always lands by then.
            if (snowball.tickCount >= HOMING_MAX_TICKS) {
                damageTarget(snowball, yeti, target);
                iterator.remove();
                continue;
            }

            // True means damage was dealt and the snowball discarded.
            if (steerSnowballIntoTarget(snowball, yeti, target)) {
                iterator.remove();
            }
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof Snowball snowball)
                || !(snowball.getOwner() instanceof YetiEntity yeti)
                || snowball.level().isClientSide) {
            return;
        }

        UUID homingTargetId = getHomingTargetId(snowball);
        HitResult hitResult = event.getRayTraceResult();
        // For homing snowballs a non-entity hit is cancelled, so blocks do not stop them.
        if (homingTargetId != null) {
            if (!(hitResult instanceof EntityHitResult entityHit)) {
                event.setCanceled(true);
                return;
            }
            Entity hitEntity = entityHit.getEntity();
            // Skipping lets the snowball fly on past entities other than its target.
            if (!hitEntity.getUUID().equals(homingTargetId)) {
                event.setImpactResult(ProjectileImpactEvent.ImpactResult.SKIP_ENTITY);
                return;
            }
        }

        // Applies to plain yeti snowballs too; the throwing yeti is excluded, and a non-living
        // entity hit falls through to normal impact handling.
        if (hitResult instanceof EntityHitResult entityHit
                && entityHit.getEntity() instanceof LivingEntity target
                && target != yeti) {
            damageTarget(snowball, yeti, target);
            HOMING_SNOWBALLS.remove(snowball.getUUID());
            // Cancelling keeps the default snowball impact from also running after the damage.
            event.setCanceled(true);
        }
    }

    private static boolean steerSnowballIntoTarget(Snowball snowball, YetiEntity yeti, LivingEntity target) {
        // Aims 22% of the target's height below its eyes: a target 1.8 tall with eyes at y 65.62
        // is aimed at about y 65.22.
        Vec3 targetPoint = target.getEyePosition().subtract(0.0D, target.getBbHeight() * 0.22D, 0.0D);
        Vec3 toTarget = targetPoint.subtract(snowball.position());
        double distance = toTarget.length();
        // Within 0.45 + 1.85 = 2.3 blocks of the aim point, or inside the target's box widened by
        // 0.45, the snowball counts as arrived, since one more 1.85 step could carry it past.
        if (distance <= HOMING_HIT_RADIUS + HOMING_SPEED || target.getBoundingBox().inflate(HOMING_HIT_RADIUS).contains(snowball.position())) {
            damageTarget(snowball, yeti, target);
            return true;
        }

        if (distance > 0.0001D) {
            snowball.setNoGravity(true);
            // The velocity is rescaled to exactly 1.85 per tick: at a distance of 10 the offset is
            // multiplied by 0.185; gravity is off so the path stays straight.
            snowball.setDeltaMovement(toTarget.scale(HOMING_SPEED / distance));
            snowball.hasImpulse = true;
        }
        return false;
    }

    private static void damageTarget(Snowball snowball, YetiEntity yeti, LivingEntity target) {
        // The damage is attributed to the yeti through the snowball as a mob projectile.
        target.hurt(target.damageSources().mobProjectile(snowball, yeti), YETI_SNOWBALL_DAMAGE);
        if (snowball.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.SNOWFLAKE, target.getX(), target.getY(0.55D), target.getZ(), 24, 0.45D, 0.45D, 0.45D, 0.02D);
        }
        // The snowball is discarded after dealing damage so it cannot hit again.
        snowball.discard();
    }

    /**
     * Every loaded level is searched, and the first snowball found with the UUID is returned.
     */
    private static Snowball findSnowball(MinecraftServer server, UUID snowballId) {
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(snowballId);
            if (entity instanceof Snowball snowball) {
                return snowball;
            }
        }
        return null;
    }

    /**
     * Null when no level holds a living entity with this UUID.
     */
    private static LivingEntity findLivingEntity(MinecraftServer server, UUID entityId) {
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(entityId);
            if (entity instanceof LivingEntity livingEntity) {
                return livingEntity;
            }
        }
        return null;
    }

    /**
     * The tag is read first, then the map; returns null for ordinary snowballs. A tagged snowball
     * missing from the map (loaded from a save) is put back, so steering picks it up again.
     */
    private static UUID getHomingTargetId(Snowball snowball) {
        CompoundTag tag = snowball.getPersistentData();
        if (tag.hasUUID(TAG_HOMING_TARGET)) {
            HOMING_SNOWBALLS.putIfAbsent(snowball.getUUID(), tag.getUUID(TAG_HOMING_TARGET));
            return tag.getUUID(TAG_HOMING_TARGET);
        }
        // The map fallback covers snowballs that are in the map but carry no tag.
        return HOMING_SNOWBALLS.get(snowball.getUUID());
    }
}
