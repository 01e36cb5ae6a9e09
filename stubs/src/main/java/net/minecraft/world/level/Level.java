// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

// A block map (air by default), block entities with tickers, entities by UUID, time, and recorded sounds/particles.
public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    public final List<Sound> recordedSounds = new ArrayList<>();
    public final List<Particle> recordedParticles = new ArrayList<>();
    protected final Storage storage;
    private final ResourceKey<Level> dimension;

    protected Level(boolean isClientSide, ResourceKey<Level> dimension, Storage storage) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
        this.storage = storage;
    }

    public record Sound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public record Particle(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
    }

    // World data; a ClientLevel shares its server level's storage.
    protected static final class Storage {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        final Map<BlockPos, Runnable> tickers = new LinkedHashMap<>();
        final Map<UUID, Entity> entities = new LinkedHashMap<>();
        long gameTime;
        long dayTime;

        public Storage() {
        }
    }

    protected static Storage storageOf(Level level) {
        return level.storage;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RandomSource getRandom() {
        return random;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public HolderLookup.Provider registryAccess() {
        return HolderLookup.Provider.EMPTY;
    }

    // ---- blocks

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = storage.blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return storage.blockEntities.get(pos);
    }

    public Collection<BlockEntity> getBlockEntities() {
        return storage.blockEntities.values();
    }

    // Replacing a block with a different one runs the old block's onRemove, then drops its block entity and
    // makes the new block's one (EntityBlock) with its ticker.
    @SuppressWarnings("unchecked")
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            storage.blocks.remove(key);
        } else {
            storage.blocks.put(key, state);
        }
        if (old.getBlock() != state.getBlock()) {
            old.onRemove(this, key, state, false);
            BlockEntity oldEntity = storage.blockEntities.remove(key);
            if (oldEntity != null) {
                oldEntity.setRemoved();
            }
            storage.tickers.remove(key);
            if (state.getBlock() instanceof EntityBlock entityBlock && getBlockState(key) == state) {
                BlockEntity entity = entityBlock.newBlockEntity(key, state);
                if (entity != null) {
                    entity.setLevel(this);
                    storage.blockEntities.put(key, entity);
                    BlockEntityTicker<BlockEntity> ticker = entityBlock.getTicker(this, state, (BlockEntityType<BlockEntity>) entity.getType());
                    if (ticker != null) {
                        storage.tickers.put(key, () -> ticker.tick(this, key, getBlockState(key), entity));
                    }
                }
            }
            state.onPlace(this, key, old, false);
        } else {
            BlockEntity entity = storage.blockEntities.get(key);
            if (entity != null) {
                entity.setBlockState(state);
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    // Drops the block's own item when asked.
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        boolean changed = setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        if (changed && dropBlock && !isClientSide) {
            Containers.dropItemStack(this, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, new ItemStack(state.getBlock().asItem()));
        }
        return changed;
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void tickBlockEntities() {
        for (Map.Entry<BlockPos, Runnable> e : new ArrayList<>(storage.tickers.entrySet())) {
            BlockEntity entity = storage.blockEntities.get(e.getKey());
            if (entity != null && !entity.isRemoved() && storage.tickers.get(e.getKey()) == e.getValue()) {
                e.getValue().run();
            }
        }
    }

    // ---- entities

    protected Collection<Entity> entityView() {
        return storage.entities.values();
    }

    public boolean addFreshEntity(Entity entity) {
        storage.entities.put(entity.getUUID(), entity);
        return true;
    }

    public Entity getEntity(UUID id) {
        for (Entity e : entityView()) {
            if (e.getUUID().equals(id) && !e.isRemoved()) {
                return e;
            }
        }
        return null;
    }

    public List<Entity> getAllEntities() {
        return entityView().stream().filter(e -> !e.isRemoved()).toList();
    }

    // Ticks every live entity once, then forgets removed ones.
    public void tickEntities() {
        for (Entity e : new ArrayList<>(storage.entities.values())) {
            if (!e.isRemoved()) {
                e.tick();
            }
        }
        storage.entities.values().removeIf(Entity::isRemoved);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entityView())) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) {
                out.add(e);
            }
        }
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities(null, box)) {
            if (type.isInstance(e) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public List<? extends Player> players() {
        return getAllEntities().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    // Nearest non-spectator player within maxDistance (negative: any distance); creative players only when asked.
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean includeCreative) {
        Player best = null;
        double bestDist = Double.MAX_VALUE;
        for (Player p : players()) {
            if (p.isSpectator() || !includeCreative && p.isCreative() || !p.isAlive()) {
                continue;
            }
            double d = p.distanceToSqr(x, y, z);
            if ((maxDistance < 0.0D || d < maxDistance * maxDistance) && d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }

    public Player getNearestPlayer(Entity entity, double maxDistance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), maxDistance, false);
    }

    // ---- shapes and rays

    // Walks the blocks along the segment and returns the first hit on their clip-mode shapes.
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        Vec3 d = to.subtract(from);
        Direction missFace = Direction.getNearest(-d.x, -d.y, -d.z);
        if (d.lengthSqr() < 1.0E-14D) {
            return BlockHitResult.miss(to, missFace, BlockPos.containing(to));
        }
        int[] cell = {Mth.floor(from.x), Mth.floor(from.y), Mth.floor(from.z)};
        double[] o = {from.x, from.y, from.z}, dir = {d.x, d.y, d.z};
        int[] step = new int[3];
        double[] tMax = new double[3], tDelta = new double[3];
        for (int i = 0; i < 3; i++) {
            step[i] = dir[i] > 0 ? 1 : dir[i] < 0 ? -1 : 0;
            tDelta[i] = step[i] == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dir[i]);
            double edge = step[i] > 0 ? cell[i] + 1 - o[i] : o[i] - cell[i];
            tMax[i] = step[i] == 0 ? Double.MAX_VALUE : edge * tDelta[i];
        }
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        while (true) {
            pos.set(cell[0], cell[1], cell[2]);
            BlockState state = getBlockState(pos);
            VoxelShape shape = context.getBlockShape(state, this, pos);
            if (!shape.isEmpty()) {
                BlockHitResult hit = shape.clip(from, to, pos.immutable());
                if (hit != null) {
                    return hit;
                }
            }
            int axis = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            if (tMax[axis] > 1.0D) {
                return BlockHitResult.miss(to, missFace, BlockPos.containing(to));
            }
            cell[axis] += step[axis];
            tMax[axis] += tDelta[axis];
        }
    }

    // World-space collision shapes of the blocks touching the box.
    public List<VoxelShape> getBlockCollisions(Entity entity, AABB box) {
        List<VoxelShape> out = new ArrayList<>();
        CollisionContext context = CollisionContext.of(entity);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(box.minX) - 1; x <= Mth.floor(box.maxX) + 1; x++) {
            for (int y = Mth.floor(box.minY) - 1; y <= Mth.floor(box.maxY) + 1; y++) {
                for (int z = Mth.floor(box.minZ) - 1; z <= Mth.floor(box.maxZ) + 1; z++) {
                    BlockState state = getBlockState(pos.set(x, y, z));
                    if (state.isAir()) {
                        continue;
                    }
                    VoxelShape shape = state.getCollisionShape(this, pos, context).move(x, y, z);
                    if (shape.toAabbs().stream().anyMatch(box::intersects)) {
                        out.add(shape);
                    }
                }
            }
        }
        return out;
    }

    public boolean noCollision(Entity entity, AABB box) {
        return getBlockCollisions(entity, box).isEmpty();
    }

    public boolean noCollision(AABB box) {
        return noCollision(null, box);
    }

    // ---- time

    public long getGameTime() {
        return storage.gameTime;
    }

    public void setGameTime(long time) {
        storage.gameTime = time;
    }

    public long getDayTime() {
        return storage.dayTime;
    }

    public void setDayTime(long time) {
        storage.dayTime = time;
    }

    public void advanceTime() {
        storage.gameTime++;
        storage.dayTime++;
    }

    public boolean isNight() {
        long t = Math.floorMod(storage.dayTime, 24000L);
        return t >= 13000L && t < 23000L;
    }

    public boolean isDay() {
        return !isNight();
    }

    // ---- effects (recorded)

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        recordedSounds.add(new Sound(except, x, y, z, sound, source, volume, pitch));
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, sound, source, volume, pitch);
    }

    public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        recordedParticles.add(new Particle(type, x, y, z, 1, dx, dy, dz, 0.0D));
    }
}
