/*
 * Builds a stone floor with an oak log south of the trap position, places a photo trap on the
 * log's north face from in front, and loads it with a camera from behind. Creatures are then
 * spawned to check when the trap fires, what photo it stores, saves and drops, and how the client
 * renders from the lens and restores the player afterward. The painted scene is red, or seeded
 * noise, only while the game renderer's camera sits at the lens and blue everywhere else, so a
 * decoded photo shows whether it was rendered from the trap. Capture requests are counted from the
 * channel's record of sent packets, which setUp clears.
 */
package ru.dalbera.photoscreen;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.util.Random;

import net.minecraft.client.CameraType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.SimpleChannel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.dalbera.photoscreen.block.entity.PhotoTrapBlockEntity;
import ru.dalbera.photoscreen.client.PhotoCaptureClient;
import ru.dalbera.photoscreen.client.PhotoTrapQualitySettings;
import ru.dalbera.photoscreen.item.PhotoItem;
import ru.dalbera.photoscreen.network.ModNetwork;
import ru.dalbera.photoscreen.network.PhotoTrapCaptureRequestPacket;
import ru.dalbera.photoscreen.registry.ModDataComponents;
import ru.dalbera.photoscreen.registry.ModEntities;
import ru.dalbera.photoscreen.registry.ModItems;

import standin.Host;

/** A loaded photo trap photographs what walks past. */
class PhotoTrapTest {
    private static final BlockPos TRAP = new BlockPos(0, 64, 0);
    /**
     * The trap hangs on this log's north face, one block north of it.
     */
    private static final BlockPos LOG = TRAP.south();
    /**
     * Centred on x, 0.55 above the block base and 0.22 north of the block; it must match the
     * client's lens to within 0.001 blocks (squared distance 1e-6) or every pixel comes out blue.
     */
    private static final Vec3 LENS = new Vec3(0.5D, 64.55D, -0.22D);
    /**
     * Spot south of the log, behind the trap, where the player stands to load it and where the
     * restore checks expect them.
     */
    private static final Vec3 BEHIND = new Vec3(0.5D, 64.0D, 3.5D);

    @TempDir
    static Path gameDirectory;

    private Host host;
    private Vec3 playerDrawnAt;

    @BeforeEach
    void setUp() {
        host = new Host(PhotoScreenMod.class, gameDirectory.toFile());
        host.fill(new BlockPos(-4, 63, -14), new BlockPos(4, 63, 5), Blocks.STONE.defaultBlockState());
        host.level.setBlock(LOG, Blocks.OAK_LOG.defaultBlockState(), 3);
        host.minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        paintAtLens(null);
        // Drops packets sent during setup so requests() counts only those sent by the test.
        SimpleChannel.SENT.clear();
    }

    /** The world is red (or noise) from the trap's lens, blue from anywhere else. */
    private void paintAtLens(Random noise) {
        var renderer = host.minecraft.gameRenderer;
        host.paint((x, y) -> {
            // A frame at the lens also records where the player's model was drawn, so tests can
            // check the player was left in place during the trap render.
            if (renderer.cameraPosition.distanceToSqr(LENS) > 1.0E-6D) {
                return 0xFFFF0000;
            }
            playerDrawnAt = renderer.renderedPlayerPosition;
            // Seeded random colours make the image hard to compress, for the test that needs an
            // oversized photo.
            return noise == null ? 0xFF0000FF : 0xFF000000 | noise.nextInt(0x1000000);
        });
    }

    private void stand(double z, float yRot) {
        host.moveTo(0.5D, 64.0D, z, yRot, 0.0F);
    }

    /** Places the trap against the log, stands behind the log holding a camera, may load it. */
    private PhotoTrapBlockEntity placeTrap(boolean load) {
        // Facing south (yaw 0) from z -2.5, the click on the log's north face places the trap at
        // TRAP; the player then moves behind the log facing north (yaw 180) and loads through the
        // log's south face.
        stand(-2.5D, 0.0F);
        host.hold(new ItemStack(ModItems.PHOTO_TRAP.get()));
        host.rightClickBlock(LOG, Direction.NORTH);
        stand(BEHIND.z, 180.0F);
        host.hold(new ItemStack(ModItems.CAMERA.get()));
        if (load) {
            host.rightClickBlock(LOG, Direction.SOUTH);
        }
        // Casting a null block entity yields null, so a failed placement shows up as a null trap.
        return (PhotoTrapBlockEntity) host.level.getBlockEntity(TRAP);
    }

    private Entity spawn(Entity entity, double z) {
        // Puts the entity on the trap's column (x 0.5) at the given z; negative z is north of the
        // trap, in front of the lens.
        entity.moveTo(0.5D, 64.0D, z, 0.0F, 0.0F);
        host.level.addFreshEntity(entity);
        return entity;
    }

    private long requests() {
        return SimpleChannel.SENT.stream().filter(sent -> sent.type() == PhotoTrapCaptureRequestPacket.class).count();
    }

    private ItemStack[] drops(Item item) {
        // Item stacks lying in the world, such as those dropped when the trap is broken.
        return host.level.getAllEntities().stream().filter(entity -> entity instanceof ItemEntity drop && drop.getItem().is(item))
                .map(entity -> ((ItemEntity) entity).getItem()).toArray(ItemStack[]::new);
    }

    private void assertLensPhoto(byte[] jpeg) throws Exception {
        try (NativeImage image = NativeImage.read(new ByteArrayInputStream(jpeg))) {
            assertEquals(PhotoTrapQualitySettings.width(), image.getWidth());
            assertEquals(PhotoTrapQualitySettings.height(), image.getHeight());
            int pixel = image.getPixel(image.getWidth() / 2, image.getHeight() / 3);
            // ABGR pixel from the upper-middle area: red above 200 and blue below 60 means the
            // photo was rendered from the lens.
            assertTrue((pixel & 0xFF) > 200 && (pixel >> 16 & 0xFF) < 60);
        }
    }

    private void assertRestored() {
        // Position must equal BEHIND exactly, and camera entity, third-person view and visible GUI
        // must be as before the lens render.
        assertEquals(BEHIND, host.localPlayer.position());
        assertSame(host.localPlayer, host.minecraft.getCameraEntity());
        assertEquals(CameraType.THIRD_PERSON_BACK, host.minecraft.options.getCameraType());
        assertFalse(host.minecraft.options.hideGui);
    }

    @Test
    void photographsACreatureInFrontAndDropsCameraAndPhoto() throws Exception {
        placeTrap(true);
        // Loading in survival takes the camera out of the hand.
        assertTrue(host.player.getMainHandItem().isEmpty());
        // Goat 5.5 blocks in front of the lens; within 12 ticks the trap scans, requests a capture
        // and stores the reply.
        spawn(EntityType.GOAT.create(host.level), -5.5D);
        host.run(12);

        // The player's model was drawn at BEHIND during the lens frame, so the capture left the
        // player in place.
        assertEquals(BEHIND, playerDrawnAt);
        assertRestored();
        // Breaking the trap drops its camera once and its photo, marked with a trap- id, not
        // golden, carrying an image rendered from the lens.
        host.breakBlock(TRAP);
        assertEquals(1, drops(ModItems.CAMERA.get()).length);
        CompoundTag tag = drops(ModItems.PHOTO.get())[0].get(ModDataComponents.PHOTO_TAG.get());
        assertTrue(tag.getString("PhotoId").startsWith("trap-"));
        // The longs widen for the delta overload: CreatedAt must lie within 12 ticks of the
        // current game time.
        assertEquals(host.level.getGameTime(), tag.getLong("CreatedAt"), 12.0D);
        assertFalse(tag.contains("GoldenPhoto"));
        assertLensPhoto(tag.getByteArray("PhotoPng"));
    }

    @Test
    void loadsOnlyACameraFromBehindTheLogAndOnlyOnce() {
        PhotoTrapBlockEntity trap = placeTrap(false);
        // Only a camera loads: an empty photo from behind passes, and a camera clicked on the
        // log's top from in front passes too, so the trap stays empty.
        host.hold(new ItemStack(ModItems.EMPTY_PHOTO.get()));
        assertEquals(InteractionResult.PASS, host.rightClickBlock(LOG, Direction.SOUTH));
        host.hold(new ItemStack(ModItems.CAMERA.get()));
        stand(-2.5D, 0.0F);
        assertEquals(InteractionResult.PASS, host.rightClickBlock(LOG, Direction.UP));
        assertFalse(trap.hasCamera());

        // Creative keeps the camera; the loaded trap refuses another.
        host.player.getAbilities().instabuild = true;
        stand(BEHIND.z, 180.0F);
        // SUCCESS_SERVER marks the load that took effect; the camera stays in hand because of
        // creative mode.
        assertEquals(InteractionResult.SUCCESS_SERVER, host.rightClickBlock(LOG, Direction.SOUTH));
        assertTrue(trap.hasCamera() && host.player.getMainHandItem().is(ModItems.CAMERA.get()));
        assertEquals(InteractionResult.PASS, host.rightClickBlock(LOG, Direction.SOUTH));
        host.breakBlock(TRAP);
        // Only one camera drops although the player kept theirs, so the refused second load stored
        // nothing.
        assertEquals(1, drops(ModItems.CAMERA.get()).length);
    }

    @Test
    void firesOnlyForACreatureInFrontWithAPlayerNear() {
        PhotoTrapBlockEntity trap = placeTrap(true);
        // A goat behind the lens, then in front with the player far away.
        Entity goat = spawn(EntityType.GOAT.create(host.level), -5.5D);
        // The goat is moved beside the log behind the lens; then, with the player 120 blocks away,
        // it is put back in front, and in neither case is any request sent.
        goat.setPos(2.0D, 64.0D, 1.5D);
        host.run(10);
        stand(120.0D, 180.0F);
        goat.setPos(0.5D, 64.0D, -5.5D);
        host.run(10);
        assertEquals(0, requests());

        // Once the player is back behind the log, a scan within five ticks sends exactly one
        // request, starts the flash and places a light block above the trap.
        stand(BEHIND.z, 180.0F);
        host.run(5);
        assertEquals(1, requests());
        assertTrue(trap.isFlashing() && host.level.getBlockState(TRAP.above()).is(Blocks.LIGHT));
    }

    @Test
    void refusedRepliesLeaveNoPhotoAndTheTrapAsksAgain() {
        // The client's photo is over its packet limit: it sends nothing.
        PhotoTrapQualitySettings.setMode(PhotoTrapQualitySettings.QualityMode.CUSTOM);
        // Custom 2000x2125 with packet limit 1, rendered from a 1600x1200 target painted with
        // noise, so the client's photo exceeds its limit.
        PhotoTrapQualitySettings.setCustom(2000, 2125, 1);
        host.minecraft.getMainRenderTarget().resize(1600, 1200);
        paintAtLens(new Random(1));
        try {
            PhotoTrapBlockEntity trap = placeTrap(true);
            spawn(EntityType.GOAT.create(host.level), -5.5D);
            // Waits for the first request however long the scan takes, so the tick counts below
            // start from it.
            while (requests() == 0) {
                host.run(1);
            }
            // Unanswered: asks again after 80 ticks; refused reply: at the next scan.
            host.run(75);
            // No reply came: no second request at 75 ticks, one by 80.
            assertEquals(1, requests());
            host.run(5);
            assertEquals(2, requests());

            // An empty payload, and 64 bytes sent with 16 as the last argument, are each refused;
            // each time the trap asks again within five ticks and stores no photo.
            ModNetwork.sendTrapPhoto(TRAP, new byte[0], 1 << 20);
            host.run(5);
            assertEquals(3, requests());
            ModNetwork.sendTrapPhoto(TRAP, new byte[64], 16);
            host.run(5);
            assertEquals(4, requests());
            assertFalse(trap.hasPhoto());
        } finally {
            // Resets the static quality mode to LOW even if an assertion failed, so the custom
            // size does not carry into later tests.
            PhotoTrapQualitySettings.setMode(PhotoTrapQualitySettings.QualityMode.LOW);
        }
    }

    @Test
    void aYetiInFrontMakesAGoldenPhotoThatSavingKeeps() {
        PhotoTrapBlockEntity trap = placeTrap(true);
        // A yeti 6.5 blocks in front; within eight ticks the trap holds a photo and is flashing.
        spawn(ModEntities.YETI.get().create(host.level), -6.5D);
        host.run(8);

        // Save, load into a fresh block entity, save again: equal tags mean every saved field
        // round-trips, including the stored photo, whose golden flag survives parsing.
        var registries = HolderLookup.Provider.EMPTY;
        CompoundTag saved = trap.saveWithoutMetadata(registries);
        PhotoTrapBlockEntity loaded = new PhotoTrapBlockEntity(TRAP, trap.getBlockState());
        loaded.loadWithComponents(saved, registries);
        assertTrue(loaded.hasCamera() && loaded.hasPhoto() && saved.getLong("FlashUntil") > 0L);
        assertEquals(saved, loaded.saveWithoutMetadata(registries));
        assertTrue(PhotoItem.isGolden(ItemStack.parse(registries, saved.getCompound("Photo")).orElseThrow()));
    }

    @Test
    void publicTrapCaptureCallsRenderFromTheLensAndRestore() throws Exception {
        stand(BEHIND.z, 180.0F);
        // Calls the client capture directly with no trap block placed: the async capture renders
        // from the lens of a north-facing trap at TRAP and restores the player; a begun frame can
        // be cancelled, leaving none active and the player restored.
        assertLensPhoto(PhotoCaptureClient.captureTrapFramedPhotoAsync(TRAP, Direction.NORTH).join());
        assertRestored();

        assertTrue(PhotoCaptureClient.beginTrapCaptureFrame(TRAP, Direction.NORTH));
        PhotoCaptureClient.cancelTrapCaptureFrame();
        assertFalse(PhotoCaptureClient.hasActiveTrapCaptureFrame());
        assertRestored();
    }
}
