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
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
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

    // World data; a ClientLevel shares its server level's.
    protected static final class Storage {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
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

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RandomSource getRandom() {
        return random;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Gives air by default, even outside build height, where the game returns void air.
        return storage.blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return storage.blockEntities.get(pos);
    }

    // A different block runs the old block's onRemove, drops its block entity and makes the new one's (with ticker).
    @SuppressWarnings("unchecked")
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored, so there are no neighbour or shape updates and no client sync,
        // unlike the game.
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
        BlockEntity entity = storage.blockEntities.get(key);
        if (old.getBlock() == state.getBlock()) {
            if (entity != null) {
                entity.setBlockState(state);
            }
            return true;
        }
        old.onRemove(this, key, state, false);
        if (entity != null) {
            storage.blockEntities.remove(key).setRemoved();
        }
        storage.tickers.remove(key);
        if (state.getBlock() instanceof EntityBlock block && getBlockState(key) == state && (entity = block.newBlockEntity(key, state)) != null) {
            entity.setLevel(this);
            storage.blockEntities.put(key, entity);
            BlockEntity be = entity;
            BlockEntityTicker<BlockEntity> ticker = block.getTicker(this, state, (BlockEntityType<BlockEntity>) be.getType());
            if (ticker != null) {
                storage.tickers.put(key, () -> ticker.tick(this, key, getBlockState(key), be));
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always sets air; the game leaves the position's fluid in place and reads isMoving into
        // the flags.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    // Drops the block's own item when asked.
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir() || !setBlock(pos, Blocks.AIR.defaultBlockState(), 3)) {
            return false;
        }
        if (dropBlock && !isClientSide) {
            // Drops one of the block's own item; the game rolls the block's loot table and plays
            // the break effects.
            Containers.dropItemStack(this, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, new ItemStack(state.getBlock().asItem()));
        }
        return true;
    }

    /**
     * Does nothing here; the game's server and client levels use it to sync and redraw the block.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void tickBlockEntities() {
        for (Map.Entry<BlockPos, Runnable> e : new ArrayList<>(storage.tickers.entrySet())) {
            if (storage.tickers.get(e.getKey()) == e.getValue()) {
                e.getValue().run();
            }
        }
    }

    protected Collection<Entity> entityView() {
        return storage.entities.values();
    }

    public boolean addFreshEntity(Entity entity) {
        // A second entity with the same UUID replaces the first; the game refuses it and returns
        // false.
        storage.entities.put(entity.getUUID(), entity);
        return true;
    }

    public Entity getEntity(UUID id) {
        return getAllEntities().stream().filter(e -> e.getUUID().equals(id)).findFirst().orElse(null);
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
        return getAllEntities().stream().filter(e -> e != except && e.getBoundingBox().intersects(box) && filter.test(e)).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return getEntities(null, box, e -> type.isInstance(e) && filter.test(type.cast(e))).stream().map(type::cast).toList();
    }

    public List<? extends Player> players() {
        return getAllEntities().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    // Nearest live non-spectator player within maxDistance (negative: any); creative players are skipped only when asked.
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean skipCreative) {
        Player best = null;
        double bestDist = maxDistance < 0.0D ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player p : players()) {
            double d = p.distanceToSqr(x, y, z);
            if (!p.isSpectator() && (!skipCreative || !p.isCreative()) && p.isAlive() && d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }

    // Walks the blocks along the segment and returns the first hit on their clip-mode shapes.
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo(), d = to.subtract(from);
        BlockHitResult miss = BlockHitResult.miss(to, Direction.getNearest(-d.x, -d.y, -d.z), BlockPos.containing(to));
        int[] cell = {Mth.floor(from.x), Mth.floor(from.y), Mth.floor(from.z)}, step = new int[3];
        double[] o = {from.x, from.y, from.z}, dir = {d.x, d.y, d.z}, tMax = new double[3], tDelta = new double[3];
        for (int i = 0; i < 3; i++) {
            step[i] = (int) Math.signum(dir[i]);
            tDelta[i] = step[i] == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dir[i]);
            tMax[i] = step[i] == 0 ? Double.MAX_VALUE : (step[i] > 0 ? cell[i] + 1 - o[i] : o[i] - cell[i]) * tDelta[i];
        }
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        while (true) {
            pos.set(cell[0], cell[1], cell[2]);
            VoxelShape shape = context.getBlockShape(getBlockState(pos), this, pos);
            BlockHitResult hit = shape.isEmpty() ? null : shape.clip(from, to, pos.immutable());
            if (hit != null) {
                return hit;
            }
            int axis = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            if (tMax[axis] > 1.0D) {
                return miss;
            }
            cell[axis] += step[axis];
            tMax[axis] += tDelta[axis];
        }
    }

    // True when no block collision box overlaps the box.
    public boolean noCollision(Entity entity, AABB box) {
        // Checks blocks only; the game also counts hard entity collisions, such as boats, and the
        // world border.
        CollisionContext context = CollisionContext.of(entity);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(box.minX) - 1; x <= Mth.floor(box.maxX); x++) {
            for (int y = Mth.floor(box.minY) - 1; y <= Mth.floor(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ) - 1; z <= Mth.floor(box.maxZ); z++) {
                    VoxelShape shape = getBlockState(pos.set(x, y, z)).getCollisionShape(this, pos, context).move(x, y, z);
                    if (shape.toAabbs().stream().anyMatch(box::intersects)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public long getGameTime() {
        return storage.gameTime;
    }

    public void setGameTime(long time) {
        storage.gameTime = time;
    }

    public void setDayTime(long time) {
        storage.dayTime = time;
    }

    public void advanceTime() {
        // Day time always advances here; the game advances it only while the daylight cycle game
        // rule is on.
        storage.gameTime++;
        storage.dayTime++;
    }

    public boolean isNight() {
        // Uses a fixed day-time window; the game derives night from sky darkness, which rain and
        // thunder also raise.
        long t = Math.floorMod(storage.dayTime, 24000L);
        return t >= 13000L && t < 23000L;
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only recorded; nothing is played or sent to players.
        recordedSounds.add(new Sound(except, x, y, z, sound, source, volume, pitch));
    }
}
