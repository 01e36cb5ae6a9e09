/*
 * Keeps a camera item and at most one captured photo for a trap block, and on the server checks
 * every fifth tick for living entities in a box in front of the block. When a target is seen and a
 * player is within 96 blocks, it opens an 80-tick pending window, flashes, and asks that player's
 * client over the network to take the picture. acceptCapturedPhoto later turns the returned image
 * bytes into a photo item. Camera, photo and flash end time are saved to NBT, and the update tag
 * reuses that save, so each sync() carries the same fields to clients. pendingCaptureUntil is not
 * saved, so a reload clears any outstanding request.
 */
package ru.dalbera.photoscreen.block.entity;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import ru.dalbera.photoscreen.block.PhotoTrapBlock;
import ru.dalbera.photoscreen.network.ModNetwork;
import ru.dalbera.photoscreen.registry.ModBlockEntities;
import ru.dalbera.photoscreen.registry.ModDataComponents;
import ru.dalbera.photoscreen.registry.ModItems;
import ru.dalbera.photoscreen.world.FlashLights;
import ru.dalbera.photoscreen.world.PhotoTargets;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PhotoTrapBlockEntity extends BlockEntity implements GeoBlockEntity {
    /**
     * Hard upper bound on accepted image size, 16 MiB; acceptCapturedPhoto uses the smaller of
     * this and the caller's packet limit.
     */
    private static final int SERVER_MAX_TRAP_IMAGE_BYTES = 16 * 1024 * 1024;
    private static final String TAG_CAMERA = "Camera";
    private static final String TAG_PHOTO = "Photo";
    private static final String TAG_FLASH_UNTIL = "FlashUntil";

    /**
     * 80 ticks, four seconds at 20 ticks per second, to wait for a client reply before scanning
     * may trigger again.
     */
    private static final long CAPTURE_TIMEOUT_TICKS = 80L;
    private static final int TRAP_FLASH_TICKS = 8;

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    private ItemStack camera = ItemStack.EMPTY;
    private ItemStack photo = ItemStack.EMPTY;
    /**
     * Game time until which no new request is sent; acceptCapturedPhoto resets it to 0, so a reply
     * ends the wait early and a lost reply lets scanning resume after the timeout.
     */
    private long pendingCaptureUntil;
    /**
     * Game time until which isFlashing is true; saved and synced so clients can show the flash.
     */
    private long flashUntilGameTime;

    public PhotoTrapBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PHOTO_TRAP.get(), pos, state);
    }

    /**
     * Cheap checks run first: no camera, a photo still waiting, or a game time not divisible by 5
     * all skip the scan, so it runs at most every fifth tick.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, PhotoTrapBlockEntity trap) {
        if (!trap.hasCamera() || trap.hasPhoto() || level.getGameTime() % 5L != 0L) {
            return;
        }

        // Blocks a second request while one is outstanding; e.g. triggered at time 100, scanning
        // stays off until time 180.
        if (trap.pendingCaptureUntil > level.getGameTime()) {
            return;
        }

        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        Direction facing = state.getValue(PhotoTrapBlock.FACING);
        Vec3 center = Vec3.atCenterOf(pos);
        // Unit vector of the facing, e.g. NORTH gives (0, 0, -1).
        Vec3 forward = Vec3.atLowerCornerOf(new Vec3i(facing.getStepX(), facing.getStepY(), facing.getStepZ()));
        Vec3 lens = center.add(forward.scale(0.45D));
        // Box from the lens to 9 blocks ahead, grown by 2 sideways and 2.25 vertically on every
        // side; facing north from centre z 0.5 the lens sits at z 0.05, the far end at z -8.95, so
        // the box spans z -10.95 to 2.05 and also reaches behind the block, which isVisibleTarget
        // filters out.
        AABB scanBox = new AABB(lens, lens.add(forward.scale(9.0D))).inflate(2.0D, 2.25D, 2.0D);
        List<LivingEntity> targets = level.getEntitiesOfClass(
                LivingEntity.class,
                scanBox,
                entity -> isVisibleTarget(entity, center, forward)
        );

        // Carries on only if a living target was found or PhotoTargets reports a golden entity in
        // view.
        if (!(!targets.isEmpty() || PhotoTargets.isGoldenEntityInTrapView(serverLevel, pos, facing))) {
            return;
        }

        // The picture is taken on a player's client, so with no player nearby nothing starts and a
        // later scan retries.
        ServerPlayer player = nearestCapturePlayer(serverLevel, pos);
        if (player == null) {
            return;
        }

        // The pending window is set before the request goes out, so later ticks cannot send a
        // duplicate while the client works.
        trap.pendingCaptureUntil = level.getGameTime() + CAPTURE_TIMEOUT_TICKS;
        trap.triggerFlash(level.getGameTime());
        FlashLights.spawn(serverLevel, pos);
        ModNetwork.requestTrapPhoto(player, pos, facing);
    }

    public boolean hasCamera() {
        return !camera.isEmpty();
    }

    public boolean hasPhoto() {
        return !photo.isEmpty();
    }

    /**
     * Keeps a one-item copy of the held stack and takes one from it unless the player is in
     * creative; does nothing if a camera is already inside or the hand is empty.
     */
    public void insertCamera(ItemStack held, Player player) {
        if (hasCamera() || held.isEmpty()) {
            return;
        }
        camera = held.copyWithCount(1);
        if (!player.getAbilities().instabuild) {
            held.shrink(1);
        }
        sync();
    }

    /**
     * Server only; drops copies at the block centre, then empties both slots so a second call
     * drops nothing.
     */
    public void dropContents() {
        if (level == null || level.isClientSide) {
            return;
        }

        double x = worldPosition.getX() + 0.5D;
        double y = worldPosition.getY() + 0.5D;
        double z = worldPosition.getZ() + 0.5D;
        if (!camera.isEmpty()) {
            Containers.dropItemStack(level, x, y, z, camera.copy());
            camera = ItemStack.EMPTY;
        }
        if (!photo.isEmpty()) {
            Containers.dropItemStack(level, x, y, z, photo.copy());
            photo = ItemStack.EMPTY;
        }
        setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing or unparsable stack becomes empty rather than failing the load.
        camera = tag.contains(TAG_CAMERA)
                ? ItemStack.parse(registries, tag.getCompound(TAG_CAMERA)).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
        photo = tag.contains(TAG_PHOTO)
                ? ItemStack.parse(registries, tag.getCompound(TAG_PHOTO)).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
        // getLong gives 0 for an absent key, which isFlashing reads as not flashing.
        flashUntilGameTime = tag.getLong(TAG_FLASH_UNTIL);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Empty stacks and a zero flash time are left out, matching the defaults loadAdditional
        // falls back to.
        if (!camera.isEmpty()) {
            tag.put(TAG_CAMERA, camera.save(registries));
        }
        if (!photo.isEmpty()) {
            tag.put(TAG_PHOTO, photo.save(registries));
        }
        if (flashUntilGameTime > 0L) {
            tag.putLong(TAG_FLASH_UNTIL, flashUntilGameTime);
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client gets exactly the fields written to disk, so it can render the camera, photo
        // and flash state.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet, HolderLookup.Provider registries) {
        super.onDataPacket(connection, packet, registries);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    /**
     * Marks the entity for saving, then sends a block update with flag 3, which notifies
     * neighbours and clients, so clients receive getUpdatePacket.
     */
    private void sync() {
        setChanged();
        if (level != null) {
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, 3);
        }
    }

    /**
     * Counts an entity only if its mid-height point lies more than 0.05 ahead of the block centre
     * along forward; facing north with centre z 0.5, an entity at z 0.0 gives 0.5 and counts,
     * while one behind the block gives a negative value.
     */
    private static boolean isVisibleTarget(LivingEntity entity, Vec3 center, Vec3 forward) {
        if (!entity.isAlive() || entity.isSpectator()) {
            return false;
        }
        Vec3 target = entity.position().add(0.0D, entity.getBbHeight() * 0.5D, 0.0D);
        return target.subtract(center).dot(forward) > 0.05D;
    }

    /**
     * Clears the pending window first, so even a rejected reply lets the next eligible tick scan
     * again. The limit is clamped to 1 through 16 MiB; packetLimit 0 gives 1 and 32 MiB gives 16
     * MiB. Empty or oversized data, a missing camera or an existing photo are all ignored.
     */
    public void acceptCapturedPhoto(byte[] imageData, int packetLimit, long gameTime) {
        pendingCaptureUntil = 0L;
        int acceptedLimit = Math.max(1, Math.min(SERVER_MAX_TRAP_IMAGE_BYTES, packetLimit));
        if (!hasCamera() || hasPhoto() || imageData.length == 0 || imageData.length > acceptedLimit) {
            return;
        }
        // Golden status is checked when the image arrives, not when the capture was triggered.
        boolean golden = level instanceof ServerLevel serverLevel
                && PhotoTargets.isGoldenTargetInTrapFrame(serverLevel, worldPosition, getBlockState().getValue(PhotoTrapBlock.FACING));
        photo = createPhoto(imageData, gameTime, golden);
        sync();
    }

    public boolean isFlashing() {
        return level != null && flashUntilGameTime > level.getGameTime();
    }

    private void triggerFlash(long gameTime) {
        flashUntilGameTime = gameTime + TRAP_FLASH_TICKS;
        sync();
    }

    @Nullable
    private static ServerPlayer nearestCapturePlayer(ServerLevel level, BlockPos pos) {
        Player player = level.getNearestPlayer(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, 96.0D, false);
        return player instanceof ServerPlayer serverPlayer ? serverPlayer : null;
    }

    /**
     * Each trap photo gets a fresh id, "trap-" plus a random UUID, and GoldenPhoto is written only
     * when true.
     */
    private static ItemStack createPhoto(byte[] imageData, long gameTime, boolean golden) {
        ItemStack stack = new ItemStack(ModItems.PHOTO.get());
        CompoundTag tag = new CompoundTag();
        tag.putByteArray("PhotoPng", imageData);
        tag.putString("PhotoId", "trap-" + UUID.randomUUID());
        tag.putLong("CreatedAt", gameTime);
        if (golden) {
            tag.putBoolean("GoldenPhoto", true);
        }
        stack.set(ModDataComponents.PHOTO_TAG.get(), tag);
        return stack;
    }
}
