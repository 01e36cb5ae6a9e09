/*
 * Runs the camera end to end outside a test. It builds a Host world with a stone floor, paints the
 * screen, and gives the player a camera and three blank photos. It then raises the camera, snaps
 * and waits. Afterwards it scans the inventory for the first stack that carries a photo tag. If
 * one is found, it writes that tag's image bytes to photo.jpg in the working directory and prints
 * the photo's id and golden flag. Otherwise it reports that no photo was taken.
 */
package example;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import ru.dalbera.photoscreen.PhotoScreenMod;
import ru.dalbera.photoscreen.registry.ModDataComponents;
import ru.dalbera.photoscreen.registry.ModItems;

import standin.Host;

/**
 * Plays the host's part: loads the mod, makes a world with one player, and has the player take one
 * photo of a painted scene with the camera.
 */
public final class TakePhoto {
    private TakePhoto() {
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(PhotoScreenMod.class, new File("run"));
        // A 9 by 9 stone floor at y 63, from -4 to 4 on x and z, so the player can stand at y 64.
        host.fill(new BlockPos(-4, 63, -4), new BlockPos(4, 63, 4), Blocks.STONE.defaultBlockState());
        host.moveTo(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        // Sky above the horizon, grass below it.
        host.paint((x, y) -> y < 240 ? 0xFFEBCE87 : 0xFF2E8B3A);
        host.hold(new ItemStack(ModItems.CAMERA.get()));
        host.give(new ItemStack(ModItems.EMPTY_PHOTO.get(), 3));

        // Raise the camera, let 20 ticks pass, press attack to take the shot, then give the result
        // 20 more ticks to arrive.
        host.useItem();
        host.run(20);
        host.pressAttack();
        host.run(20);

        for (ItemStack stack : host.player.getInventory().items) {
            CompoundTag tag = stack.get(ModDataComponents.PHOTO_TAG.get());
            if (tag != null) {
                byte[] jpeg = tag.getByteArray("PhotoPng");
                Path file = Path.of("photo.jpg");
                Files.write(file, jpeg);
                System.out.printf("Got %s: %d JPEG bytes, id %s, golden %s, written to %s%n", ModItems.PHOTO.getId(),
                        jpeg.length, tag.getString("PhotoId"), tag.getBoolean("GoldenPhoto"), file.toAbsolutePath());
                // Only the first tagged stack is written; returning here ends the scan and skips
                // the failure message.
                return;
            }
        }
        System.out.println("No photo was taken.");
    }
}
