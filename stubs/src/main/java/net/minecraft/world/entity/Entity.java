// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    public double xo;
    public double yo;
    public double zo;
    public double xOld;
    public double yOld;
    public double zOld;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean hasImpulse;
    public boolean noPhysics;
    public int tickCount;
    private boolean removed;
    private boolean noGravity;
    private boolean invisible;
    private CompoundTag persistentData;
    protected final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0D, 0.0D, 0.0D);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public RandomSource getRandom() {
        // Shares the level's random; the game gives each entity its own RandomSource.
        return level.getRandom();
    }

    public DamageSources damageSources() {
        return DamageSources.INSTANCE;
    }

    public void tick() {
        baseTick();
        // The game's Entity.tick only calls baseTick; this one also moves by the current motion
        // every tick.
        move(getDeltaMovement());
    }

    public void baseTick() {
        setOldPosAndRot();
        tickCount++;
    }

    public void discard() {
        // Only sets the flag; the game calls remove with a discard reason and notifies the level.
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPickable() {
        return false;
    }

    public float getPickRadius() {
        return 0.0F;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean onGround() {
        return onGround;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    // Position and rotation.
    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getY(double heightScale) {
        return y + getBbHeight() * heightScale;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        double w = getBbWidth() / 2.0D;
        this.bb = new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void absMoveTo(double x, double y, double z, float yRot, float xRot) {
        setYRot(yRot % 360.0F);
        setXRot(Mth.clamp(xRot, -90.0F, 90.0F) % 360.0F);
        setPos(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        absMoveTo(x, y, z, yRot, xRot);
        setOldPosAndRot();
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, getYRot(), getXRot());
    }

    public void setOldPosAndRot() {
        xo = xOld = x;
        yo = yOld = y;
        zo = zOld = z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public float getViewYRot(float partialTick) {
        // Both view rotations ignore partialTick; the game interpolates from yRotO and xRotO
        // unless it is 1.
        return getYRot();
    }

    public float getViewXRot(float partialTick) {
        return getXRot();
    }

    public Vec3 getViewVector(float partialTick) {
        return calculateViewVector(getViewXRot(partialTick), getViewYRot(partialTick));
    }

    public Vec3 getLookAngle() {
        return getViewVector(1.0F);
    }

    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        // Exact double trig; the game computes in float with Mth's sine table, so results differ
        // slightly.
        double f = xRot * Math.PI / 180.0D;
        double g = -yRot * Math.PI / 180.0D;
        return new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }

    // Size and eyes from the EntityType.
    public float getBbWidth() {
        // Fixed per type; the game reads current dimensions, which can change with pose.
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getEyeHeight() {
        return type.getEyeHeight();
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public Vec3 getEyePosition(float partialTick) {
        // Ignores partialTick; the game interpolates between the old and current position.
        return getEyePosition();
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 v) {
        return distanceToSqr(v.x, v.y, v.z);
    }

    public double distanceToSqr(Entity e) {
        return distanceToSqr(e.position());
    }

    // Motion.
    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 v) {
        deltaMovement = v;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    protected float maxUpStep() {
        return 0.0F;
    }

    // Moves by m, clipped per axis (Y first) against block collision boxes; may step up maxUpStep() when blocked on the ground.
    public void move(Vec3 m) {
        // Only block shapes are collided; the game also checks collidable entities and the world
        // border, and applies fall damage and block effects.
        if (noPhysics) {
            setPos(x + m.x, y + m.y, z + m.z);
            return;
        }
        float step = maxUpStep();
        AABB box = bb;
        List<AABB> shapes = blockBoxes(box.expandTowards(m.x, Math.max(m.y, step), m.z).expandTowards(0.0D, Math.min(m.y, 0.0D), 0.0D));
        double[] v = collide(box, shapes, m.x, m.y, m.z);
        boolean blocked = v[0] != m.x || v[2] != m.z;
        boolean stepped = false;
        if (step > 0.0F && blocked && (onGround || m.y < 0.0D && v[1] != m.y)) {
            double[] s = collide(box, shapes, m.x, step, m.z);
            AABB up = box.move(s[0], s[1], s[2]);
            s[1] += clip(1, up, shapes, -s[1] + Math.min(m.y, 0.0D));
            if (s[0] * s[0] + s[2] * s[2] > v[0] * v[0] + v[2] * v[2] + 1.0E-7D) {
                v = s;
                stepped = true;
            }
        }
        setPos(x + v[0], y + v[1], z + v[2]);
        boolean hx = Math.abs(v[0] - m.x) > 1.0E-7D, hz = Math.abs(v[2] - m.z) > 1.0E-7D;
        horizontalCollision = hx || hz;
        verticalCollision = !stepped && Math.abs(v[1] - m.y) > 1.0E-7D;
        onGround = stepped || verticalCollision && m.y < 0.0D;
        Vec3 d = deltaMovement;
        setDeltaMovement(hx ? 0.0D : d.x, verticalCollision || stepped ? 0.0D : d.y, hz ? 0.0D : d.z);
    }

    private List<AABB> blockBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        if (level == null) {
            return out;
        }
        for (int bx = Mth.floor(area.minX); bx <= Mth.floor(area.maxX); bx++) {
            for (int by = Mth.floor(area.minY) - 1; by <= Mth.floor(area.maxY); by++) {
                for (int bz = Mth.floor(area.minZ); bz <= Mth.floor(area.maxZ); bz++) {
                    BlockPos p = new BlockPos(bx, by, bz);
                    for (AABB a : level.getBlockState(p).getCollisionShape(level, p).toAabbs()) {
                        out.add(a.move(bx, by, bz));
                    }
                }
            }
        }
        return out;
    }

    private static double[] collide(AABB box, List<AABB> shapes, double dx, double dy, double dz) {
        double[] v = {dx, dy, dz};
        int[] order = Math.abs(dx) < Math.abs(dz) ? new int[]{1, 2, 0} : new int[]{1, 0, 2};
        for (int a : order) {
            v[a] = clip(a, box, shapes, v[a]);
            box = box.move(a == 0 ? v[a] : 0.0D, a == 1 ? v[a] : 0.0D, a == 2 ? v[a] : 0.0D);
        }
        return v;
    }

    private static double lo(AABB b, int a) {
        return a == 0 ? b.minX : a == 1 ? b.minY : b.minZ;
    }

    private static double hi(AABB b, int a) {
        return a == 0 ? b.maxX : a == 1 ? b.maxY : b.maxZ;
    }

    private static double clip(int a, AABB box, List<AABB> shapes, double d) {
        for (AABB s : shapes) {
            boolean overlap = true;
            for (int o = 0; o < 3; o++) {
                if (o != a && (hi(s, o) <= lo(box, o) + 1.0E-7D || lo(s, o) >= hi(box, o) - 1.0E-7D)) {
                    overlap = false;
                }
            }
            if (!overlap) {
                continue;
            }
            if (d > 0.0D && lo(s, a) >= hi(box, a) - 1.0E-7D) {
                d = Math.min(d, lo(s, a) - hi(box, a));
            } else if (d < 0.0D && hi(s, a) <= lo(box, a) + 1.0E-7D) {
                d = Math.max(d, hi(s, a) - lo(box, a));
            }
        }
        return d;
    }

    // Damage.
    public boolean hurt(DamageSource source, float amount) {
        return level instanceof ServerLevel serverLevel && hurtServer(serverLevel, source, amount);
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // No silence check and always NEUTRAL; the game skips silent entities and uses
        // getSoundSource().
        level.playSound((Player) null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
    }

    // Saving: position, rotation, UUID, Forge persistent data, then the subclass data.
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Separate X, Y, Z, Yaw and Pitch keys; the game saves Pos and Rotation lists plus motion
        // and more, so saves do not match.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putUUID("UUID", uuid);
        if (persistentData != null) {
            tag.put("ForgeData", persistentData.copy());
        }
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        if (tag.hasUUID("UUID")) {
            uuid = tag.getUUID("UUID");
        }
        persistentData = tag.contains("ForgeData") ? tag.getCompound("ForgeData").copy() : null;
        readAdditionalSaveData(tag);
    }

    public void addAdditionalSaveData(CompoundTag tag) {
    }

    public void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " " + type + " " + x + ", " + y + ", " + z + "]";
    }
}
