/*
 * Tests the camera in a Host world. Each test starts from a fresh world whose clock is pushed past
 * the previous test's, with a stone floor, a screen painted in two colours split by column, the
 * camera in hand and an emptied record of sent packets. shoot plays the full raise-snap-wait
 * sequence, and photos and blankPhotos read the inventory back. The cases cover the stored photo
 * data and image, the camera's triggered animations, refusals for no blanks, cooldown and oversize
 * output, dropping the photo on a full inventory, the flash light block, and the golden flag set
 * by a yeti in view.
 */
package ru.dalbera.photoscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraftforge.network.SimpleChannel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.dalbera.photoscreen.client.PhotoQualitySettings;
import ru.dalbera.photoscreen.entity.YetiEntity;
import ru.dalbera.photoscreen.item.PhotoItem;
import ru.dalbera.photoscreen.registry.ModDataComponents;
import ru.dalbera.photoscreen.registry.ModEntities;
import ru.dalbera.photoscreen.registry.ModItems;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animation.AnimationController;

import standin.Host;

/** A player takes photos with the camera; the camera's animations. */
class CameraPhotoTest {
    private static final int RED = 0xFF0000FF;
    private static final int BLUE = 0xFFFF0000;
    /**
     * Static, so it keeps growing across tests; each setUp adds 10 000.
     */
    private static long startTime;

    @TempDir
    static Path gameDirectory;

    private Host host;
    private ItemStack camera;

    @BeforeEach
    void setUp() {
        host = new Host(PhotoScreenMod.class, gameDirectory.toFile());
        // The client's cooldown is kept across worlds, so each world starts later than the last.
        host.level.setGameTime(startTime += 10_000L);
        host.fill(new BlockPos(-3, 63, -3), new BlockPos(3, 63, 3), Blocks.STONE.defaultBlockState());
        host.moveTo(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        // Columns left of 427 are painted RED, the rest BLUE.
        host.paint((x, y) -> x < 427 ? RED : BLUE);
        camera = new ItemStack(ModItems.CAMERA.get());
        host.hold(camera);
        // Cleared so a test can check that its own actions sent nothing.
        SimpleChannel.SENT.clear();
    }

    /**
     * useItem raises the camera, and 2 ticks pass. pressAttack then takes the shot, and 12 more
     * ticks let the photo reach the inventory; the CreatedAt check relies on that 12.
     */
    private void shoot() {
        host.useItem();
        host.run(2);
        host.pressAttack();
        host.run(12);
    }

    /**
     * Tags come back in inventory slot order; a photo stack without the component contributes
     * null.
     */
    private List<CompoundTag> photos() {
        List<CompoundTag> photos = new ArrayList<>();
        for (ItemStack stack : host.player.getInventory().items) {
            if (stack.is(ModItems.PHOTO.get())) {
                photos.add(stack.get(ModDataComponents.PHOTO_TAG.get()));
            }
        }
        return photos;
    }

    /**
     * This is the total count of blank photos across all stacks, not the number of stacks.
     */
    private int blankPhotos() {
        return host.player.getInventory().items.stream()
                .filter(stack -> stack.is(ModItems.EMPTY_PHOTO.get())).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void takesAFramedPhotoOfTheScene() throws Exception {
        host.give(new ItemStack(ModItems.EMPTY_PHOTO.get(), 2));
        shoot();

        List<CompoundTag> photos = photos();
        assertEquals(1, photos.size());
        // One of the two blanks was used.
        assertEquals(1, blankPhotos());
        CompoundTag tag = photos.get(0);
        assertFalse(tag.getString("PhotoId").isEmpty());
        // CreatedAt may lag the current time by up to the 12 ticks run after the snap.
        assertEquals(host.level.getGameTime(), tag.getLong("CreatedAt"), 12.0D);
        try (NativeImage image = NativeImage.read(new ByteArrayInputStream(tag.getByteArray("PhotoPng")))) {
            assertEquals(640, image.getWidth());
            assertEquals(680, image.getHeight());
            // The window's left half shows the red side of the scene, its right half the blue one.
            int left = image.getPixel(150, 250);
            int right = image.getPixel(490, 250);
            // The left pixel must be high in the low byte and low in bits 16 to 23, the right
            // pixel the reverse, matching how RED and BLUE are packed.
            assertTrue((left & 0xFF) > 200 && (left >> 16 & 0xFF) < 60, Integer.toHexString(left));
            assertTrue((right >> 16 & 0xFF) > 200 && (right & 0xFF) < 60, Integer.toHexString(right));
        }
    }

    @Test
    void playsTheCameraAnimations() {
        host.give(new ItemStack(ModItems.EMPTY_PHOTO.get()));
        host.useItem();
        AnimationController<?> controller = ((GeoItem) camera.getItem()).getAnimatableInstanceCache()
                .getManagerForId(GeoItem.getId(camera)).getAnimationControllers().get("camera");
        // The park clip is triggered by useItem itself, before any tick.
        assertEquals("park", controller.getTriggeredAnimationName());
        host.run(2);
        host.pressAttack();
        host.run(1);
        // One tick after the attack, the triggered clip has switched to snap.
        assertEquals("snap", controller.getTriggeredAnimationName());
        host.releaseUse();
        // Letting go of use stops the triggered clip.
        assertFalse(controller.isPlayingTriggeredAnimation());
    }

    @Test
    void refusesWithoutBlankPhotoOrDuringCooldown() {
        // The first shot is made with no blanks at all.
        shoot();
        assertTrue(host.localPlayer.messages.stream()
                .anyMatch(message -> message.getString().equals(net.minecraft.network.chat.Component
                        .translatable("message.photoscreen.no_blank_photos").getString())));
        // No packet was sent and no cooldown started.
        assertTrue(SimpleChannel.SENT.isEmpty());
        assertFalse(host.localPlayer.getCooldowns().isOnCooldown(camera));

        host.give(new ItemStack(ModItems.EMPTY_PHOTO.get(), 3));
        shoot();
        assertEquals(1, photos().size());
        // 100 ticks is not enough for the cooldown to end, so the next shot is refused and its
        // blank kept (3 − 1 = 2).
        host.run(100);
        shoot();
        assertEquals(1, photos().size());
        assertEquals(2, blankPhotos());

        // Another world whose clock is behind this one's: its first photo is not held back.
        setUp();
        // setUp has built a new world and advanced startTime; here the clock is set back to 1 000,
        // below the previous world's time.
        host.level.setGameTime(1_000L);
        host.give(new ItemStack(ModItems.EMPTY_PHOTO.get()));
        shoot();
        assertEquals(1, photos().size());
    }

    @Test
    void refusesAPhotoOverThePacketLimit() {
        // These settings are static, so the finally block puts the mode back for later tests.
        PhotoQualitySettings.setMode(PhotoQualitySettings.QualityMode.CUSTOM);
        PhotoQualitySettings.setCustom(2400, 2550, 1);
        try {
            // A larger render target filled with seeded random noise, which compresses poorly,
            // pushes the encoded photo over the limit; seed 1 keeps the result repeatable.
            host.minecraft.getMainRenderTarget().resize(1600, 1200);
            Random random = new Random(1);
            host.paint((x, y) -> 0xFF000000 | random.nextInt(0x1000000));
            host.give(new ItemStack(ModItems.EMPTY_PHOTO.get()));
            shoot();
            assertTrue(photos().isEmpty());
            // The blank is kept when the photo is refused.
            assertEquals(1, blankPhotos());
            String message = host.localPlayer.messages.get(host.localPlayer.messages.size() - 1).getString();
            // Only the message's start and end are fixed; the size in between is not checked.
            assertTrue(message.startsWith("Photo too large") && message.endsWith("(limit 1 MB)"), message);
        } finally {
            PhotoQualitySettings.setMode(PhotoQualitySettings.QualityMode.LOW);
        }
    }

    @Test
    void dropsThePhotoWhenTheInventoryIsFull() {
        // Slot 1 holds two blanks, so one is left after the shot and the slot stays taken; every
        // slot from 2 on is filled with emeralds.
        host.player.getInventory().items.set(1, new ItemStack(ModItems.EMPTY_PHOTO.get(), 2));
        for (int slot = 2; slot < host.player.getInventory().items.size(); slot++) {
            host.player.getInventory().items.set(slot, new ItemStack(Items.EMERALD, 64));
        }
        shoot();
        // With no room left, the photo lands in the world as an item entity.
        assertTrue(host.level.getAllEntities().stream().anyMatch(entity ->
                entity instanceof ItemEntity item && item.getItem().is(ModItems.PHOTO.get())));
    }

    @Test
    void flashLightsUpAndGoesOut() {
        host.give(new ItemStack(ModItems.EMPTY_PHOTO.get(), 2));
        // Here there is no wait between raising the camera and snapping.
        host.useItem();
        host.pressAttack();
        host.tick();
        // The light sits at (0, 65, 0), the block above the player's feet at (0.5, 64.0, 0.5).
        BlockPos light = new BlockPos(0, 65, 0);
        assertEquals(15, host.level.getBlockState(light).getValue(LightBlock.LEVEL));
        host.run(6);
        // Within 6 more ticks the light has been removed and the block is air.
        assertTrue(host.level.getBlockState(light).isAir());

        // A block put where the light stood is kept when the flash ends.
        host.run(600);
        // 600 ticks have passed, enough for the cooldown to end before this second snap.
        host.pressAttack();
        host.tick();
        // Flag 3 sets the block with both a block update and a send to clients.
        host.level.setBlock(light, Blocks.STONE.defaultBlockState(), 3);
        host.run(6);
        // The flash's clean-up leaves in place any block that is not its own light.
        assertTrue(host.level.getBlockState(light).is(Blocks.STONE));
    }

    @Test
    void aYetiInViewMakesTheFirstPhotoGoldenButNotBehindAWall() {
        host.give(new ItemStack(ModItems.EMPTY_PHOTO.get(), 4));
        YetiEntity yeti = ModEntities.YETI.get().create(host.level);
        // The yeti stands 12 blocks ahead along +z at yaw 180, facing the player, who looks along
        // +z at yaw 0.
        yeti.moveTo(0.5D, 64.0D, 12.5D, 180.0F, 0.0F);
        host.level.addFreshEntity(yeti);
        shoot();
        assertTrue(photos().get(0).getBoolean("GoldenPhoto"));
        ItemStack photo = host.player.getInventory().items.stream().filter(s -> s.is(ModItems.PHOTO.get())).findFirst().get();
        // PhotoItem.isGolden and the foil glint both agree with the stored flag.
        assertTrue(PhotoItem.isGolden(photo));
        assertTrue(photo.getItem().isFoil(photo));

        // A stone wall at z 5, 13 blocks wide and 7 high, stands between camera and yeti.
        host.fill(new BlockPos(-6, 64, 5), new BlockPos(6, 70, 5), Blocks.STONE.defaultBlockState());
        host.run(600);
        // The yeti is put back in place, since it may have moved during the 600 ticks.
        yeti.moveTo(0.5D, 64.0D, 12.5D, 180.0F, 0.0F);
        shoot();
        assertEquals(2, photos().size());
        assertFalse(photos().get(1).getBoolean("GoldenPhoto"));

        // So close in front of the wall that the camera is inside the yeti's widened box.
        host.run(600);
        // The yeti is one block in front of the player, on the camera's side of the wall at z 5.
        yeti.moveTo(0.5D, 64.0D, 1.5D, 180.0F, 0.0F);
        shoot();
        assertTrue(photos().get(2).getBoolean("GoldenPhoto"));
    }
}
