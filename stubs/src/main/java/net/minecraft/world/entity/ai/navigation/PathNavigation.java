// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Walks straight at the target, speed x MOVEMENT_SPEED blocks per tick, jumping when blocked; gives up when stuck.
public class PathNavigation {
    protected final Mob mob;
    @Nullable
    private Vec3 target;
    @Nullable
    private Entity targetEntity;
    private double speedModifier;
    private int ticks;
    private Vec3 lastCheckPos = Vec3.ZERO;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        speedModifier = speed;
        ticks = 0;
        lastCheckPos = mob.position();
        // This always returns true; the game's navigation returns false when no path to the spot
        // is found.
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
        targetEntity = entity;
        return true;
    }

    public void stop() {
        target = null;
        targetEntity = null;
    }

    public boolean isDone() {
        return target == null;
    }

    public boolean isInProgress() {
        return target != null;
    }

    public void tick() {
        if (target == null) {
            return;
        }
        if (targetEntity != null) {
            if (!targetEntity.isAlive()) {
                stop();
                return;
            }
            target = targetEntity.position();
        }
        Vec3 motion = mob.getDeltaMovement();
        double dx = target.x - mob.getX(), dz = target.z - mob.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        double reach = targetEntity != null ? (mob.getBbWidth() + targetEntity.getBbWidth()) / 2.0D : 0.05D;
        if (dist <= reach) {
            mob.setDeltaMovement(0.0D, motion.y, 0.0D);
            if (targetEntity == null) {
                stop();
            }
            return;
        }
        if (++ticks % 100 == 0) {
            if (mob.position().distanceToSqr(lastCheckPos) < 1.0D) {
                stop();
                return;
            }
            lastCheckPos = mob.position();
        }
        // Steers straight at the spot with no pathfinding, so walls are only jumped; the game's
        // navigation follows a computed path around obstacles.
        double step = Math.min(dist - reach, speedModifier * mob.getSpeed());
        double vy = mob.horizontalCollision && mob.onGround() ? 0.42D : motion.y;
        mob.setDeltaMovement(dx / dist * step, vy, dz / dist * step);
        float yRot = Mth.wrapDegrees((float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F);
        mob.setYRot(yRot);
        mob.yBodyRot = yRot;
    }
}
