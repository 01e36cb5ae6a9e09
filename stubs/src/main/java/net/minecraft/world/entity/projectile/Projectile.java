// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.entity.projectile;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

// A thrown projectile: each tick finds the first block or entity on its path, posts ProjectileImpactEvent
// (cancelled: no hit this tick; SKIP_ENTITY: that entity is passed and the path searched again; otherwise onHit),
// then moves by its motion without collision, with drag 0.99 and gravity 0.03.
public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) {
        cachedOwner = owner;
        ownerUUID = owner == null ? null : owner.getUUID();
    }

    @Nullable
    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) {
            return cachedOwner;
        }
        if (ownerUUID != null && level() instanceof ServerLevel level) {
            cachedOwner = level.getEntity(ownerUUID);
        }
        return cachedOwner;
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        // Spread is Gaussian, 0.0075 times inaccuracy per axis; the game's projectiles use a
        // triangular spread of 0.0172275 times inaccuracy.
        Vec3 v = new Vec3(x, y, z).normalize().add(getRandom().nextGaussian() * 0.0075D * inaccuracy,
                getRandom().nextGaussian() * 0.0075D * inaccuracy, getRandom().nextGaussian() * 0.0075D * inaccuracy).scale(velocity);
        setDeltaMovement(v);
        setYRot((float) (Math.atan2(v.x, v.z) * 180.0D / Math.PI));
        setXRot((float) (Math.atan2(v.y, v.horizontalDistance()) * 180.0D / Math.PI));
        setOldPosAndRot();
    }

    protected boolean canHitEntity(Entity entity) {
        return entity.isAlive() && !entity.isSpectator() && entity.isPickable() && (leftOwner || entity != getOwner());
    }

    @Override
    public void tick() {
        baseTick();
        Entity owner = getOwner();
        leftOwner |= owner == null || !owner.getBoundingBox().inflate(1.0D).intersects(getBoundingBox());
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        Set<Entity> skipped = new HashSet<>();
        while (!isRemoved()) {
            BlockHitResult blockHit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            EntityHitResult entityHit = findEntityHit(from, blockHit.getType() == HitResult.Type.MISS ? to : blockHit.getLocation(), skipped);
            HitResult hit = entityHit != null ? entityHit : blockHit;
            if (hit.getType() == HitResult.Type.MISS) {
                break;
            }
            ProjectileImpactEvent event = new ProjectileImpactEvent(this, hit);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                break;
            }
            if (entityHit != null && event.getImpactResult() == ProjectileImpactEvent.ImpactResult.SKIP_ENTITY) {
                skipped.add(entityHit.getEntity());
                continue;
            }
            onHit(hit);
            break;
        }
        if (isRemoved()) {
            return;
        }
        Vec3 v = getDeltaMovement();
        // The full step is taken even after a hit; the game's thrown projectiles stop at the hit
        // point and turn to face their motion.
        setPos(to);
        // Drag is 0.99 in water too, where the game's thrown projectiles use 0.8.
        setDeltaMovement(v.x * 0.99D, v.y * 0.99D - (isNoGravity() ? 0.0D : 0.03D), v.z * 0.99D);
    }

    @Nullable
    private EntityHitResult findEntityHit(Vec3 from, Vec3 to, Set<Entity> skipped) {
        Entity best = null;
        Vec3 bestPos = null;
        double bestDist = Double.MAX_VALUE;
        AABB area = getBoundingBox().expandTowards(to.subtract(from)).inflate(1.0D);
        for (Entity entity : level().getEntities(this, area, e -> canHitEntity(e) && !skipped.contains(e))) {
            AABB box = entity.getBoundingBox().inflate(0.3D);
            Vec3 pos = box.contains(from) ? from : box.clip(from, to).orElse(null);
            if (pos != null && from.distanceToSqr(pos) < bestDist) {
                best = entity;
                bestPos = pos;
                bestDist = from.distanceToSqr(pos);
            }
        }
        return best == null ? null : new EntityHitResult(best, bestPos);
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) {
            onHitEntity(entityHit);
        } else if (result instanceof BlockHitResult blockHit) {
            onHitBlock(blockHit);
        }
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    /**
     * Empty here; the game's projectile passes the hit to the block state's onProjectileHit.
     */
    protected void onHitBlock(BlockHitResult result) {
    }
}
