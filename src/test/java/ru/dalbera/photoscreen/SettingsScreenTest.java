/*
 * Opens the camera and trap quality screens through their key mappings, reads the text each frame
 * draws, presses buttons and fills edit boxes, then checks both the properties files written under
 * config and the size and colour of the next photo. The two screens persist to separate files in a
 * game directory shared by the whole class, so settings saved by one test are what the next one
 * loads. Tests therefore read stored values instead of assuming defaults, and the trap test
 * snapshots the camera file before it changes anything.
 */
package ru.dalbera.photoscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.dalbera.photoscreen.client.PhotoKeyMappings;
import ru.dalbera.photoscreen.client.screen.PhotoSettingsScreen;
import ru.dalbera.photoscreen.client.screen.PhotoTrapSettingsScreen;
import ru.dalbera.photoscreen.registry.ModDataComponents;
import ru.dalbera.photoscreen.registry.ModItems;

import standin.Host;

/** The player opens the quality settings screens with K and P and changes them. */
class SettingsScreenTest {
    /**
     * Files under gameDirectory/config, one for the camera screen and one for the trap screen.
     */
    private static final String CAMERA = "photoscreen-client.properties";
    private static final String TRAP = "photoscreen-traps-client.properties";
    /**
     * Grows by 10,000 ticks per test; see setUp.
     */
    private static long startTime;

    @TempDir
    static Path gameDirectory;

    private Host host;

    @BeforeEach
    void setUp() {
        host = new Host(PhotoScreenMod.class, gameDirectory.toFile());
        // The client's capture cooldown is kept across worlds, so each world starts later than the last.
        host.level.setGameTime(startTime += 10_000L);
        host.moveTo(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        host.paint((x, y) -> x < 427 ? 0xFF0000FF : 0xFFFF0000);
    }

    /**
     * The key press is handled on the next tick, so the screen is read after one tick; null if
     * nothing opened.
     */
    private Screen open(KeyMapping key) {
        host.pressKey(key);
        host.tick();
        return host.minecraft.screen;
    }

    /**
     * Returns only the text ops of one frame, in drawing order, so labels, captions and the
     * summary line match as strings; the order check also fails when no text was drawn.
     */
    private List<String> drawn() {
        host.minecraft.runFrame();
        List<GuiGraphics.GuiOp> ops = host.minecraft.renderBuffers().bufferSource().gui;
        List<String> kinds = ops.stream().map(GuiGraphics.GuiOp::kind).toList();
        // No background is drawn over the text.
        assertTrue(kinds.lastIndexOf("fill") < kinds.indexOf("text"), kinds.toString());
        return ops.stream().filter(op -> op.kind().equals("text")).map(GuiGraphics.GuiOp::text).toList();
    }

    /**
     * Matches the exact visible label; throws if the screen has no such button.
     */
    private Button button(String label) {
        return host.minecraft.screen.children().stream().filter(w -> w instanceof Button
                && w.getMessage().getString().equals(label)).map(Button.class::cast).findFirst().orElseThrow();
    }

    /**
     * Edit boxes in screen order: width, height, then packet limit in MB.
     */
    private List<EditBox> fields() {
        return host.minecraft.screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
    }

    private static Path config(String name) {
        return gameDirectory.resolve("config").resolve(name);
    }

    /**
     * Reads the saved file as written; throws if the screen never wrote it.
     */
    private static Properties saved(String name) throws Exception {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(config(name))) {
            properties.load(reader);
        }
        return properties;
    }

    /**
     * The same shot sequence as a player's but without releasing use; the caller must close the
     * image.
     */
    private NativeImage photo() throws Exception {
        host.hold(new ItemStack(ModItems.CAMERA.get()));
        host.give(new ItemStack(ModItems.EMPTY_PHOTO.get()));
        host.useItem();
        host.run(2);
        host.pressAttack();
        host.run(12);
        ItemStack photo = host.player.getInventory().items.stream().filter(s -> s.is(ModItems.PHOTO.get())).findFirst().orElseThrow();
        return NativeImage.read(new ByteArrayInputStream(photo.get(ModDataComponents.PHOTO_TAG.get()).getByteArray("PhotoPng")));
    }

    @Test
    void kOpensTheCameraScreenAndMediumSizesTheNextPhoto() throws Exception {
        assertInstanceOf(PhotoSettingsScreen.class, open(PhotoKeyMappings.OPEN_SETTINGS));
        assertTrue(drawn().containsAll(List.of("Camera Quality", "Width", "Height", "Packet MB",
                "Larger photos take longer to send; packet limit 1-16 MB", "Low", "Medium", "High", "Custom",
                "Save Custom", "Done")));
        assertEquals(3, fields().size());
        // Medium takes effect without Save Custom: after Done and reopening, the summary reads
        // 1280x1360, 4 MB, the file's mode is medium, and the next photo has that size.
        button("Medium").press();
        button("Done").press();
        assertNull(host.minecraft.screen);

        open(PhotoKeyMappings.OPEN_SETTINGS);
        assertTrue(drawn().contains("Current: 1280x1360, 4 MB"));
        assertEquals("medium", saved(CAMERA).getProperty("mode"));
        button("Done").press();
        try (NativeImage image = photo()) {
            assertEquals(1280, image.getWidth());
            assertEquals(1360, image.getHeight());
        }
    }

    @Test
    void saveCustomKeepsEmptyFieldsClampsTheRestAndGrayscaleGraysThePhoto() throws Exception {
        open(PhotoKeyMappings.OPEN_SETTINGS);
        // Whatever an earlier test stored, since the config persists across tests.
        String storedWidth = fields().get(0).getValue();
        fields().get(0).setValue("");
        EditBox height = fields().get(1);
        height.setValue("");
        // Typing "-5" adds nothing at all, then "123456789" is cut to eight characters; had "5"
        // been kept the result would be "51234567".
        height.insertText("-5");
        height.insertText("123456789");
        assertEquals("12345678", height.getValue());
        fields().get(2).setValue("4096"); // 4096 MiB would overflow an int in bytes
        // On save the empty width keeps the stored value, height 12345678 clamps to 8704, and 4096
        // MB clamps to 16 MB, written in bytes as 16777216.
        button("Save Custom").press();

        Properties saved = saved(CAMERA);
        assertEquals("custom", saved.getProperty("mode"));
        assertEquals(storedWidth, saved.getProperty("customWidth"));
        assertEquals("8704", saved.getProperty("customHeight"));
        assertEquals(Integer.toString(16 * 1024 * 1024), saved.getProperty("customPacketLimit"));
        // The fields are rewritten with the clamped values, the limit shown in MB.
        assertEquals(List.of(storedWidth, "8704", "16"), fields().stream().map(EditBox::getValue).toList());
        assertTrue(drawn().contains("Current: " + storedWidth + "x8704, 16 MB"));

        // Grayscale saves at once; the width typed before Done is dropped.
        fields().get(0).setValue("999");
        // The toggle writes the file at once without the typed 999; after Done and reopening, the
        // width field is back to the stored value.
        Button grayscale = button("Grayscale: OFF");
        grayscale.press();
        assertEquals("Grayscale: ON", grayscale.getMessage().getString());
        button("Done").press();
        assertNull(host.minecraft.screen);
        open(PhotoKeyMappings.OPEN_SETTINGS);
        assertEquals(storedWidth, fields().get(0).getValue());
        assertEquals("true", saved(CAMERA).getProperty("grayscaleFilter"));
        assertEquals(storedWidth, saved(CAMERA).getProperty("customWidth"));
        button("Done").press();

        try (NativeImage image = photo()) {
            assertEquals(Integer.parseInt(storedWidth), image.getWidth());
            assertEquals(8704, image.getHeight());
            // The red side of the scene comes out nearly gray: red, green and blue close together.
            int pixel = image.getPixel(image.getWidth() / 4, image.getHeight() / 2);
            // In NativeImage's ABGR ints the low byte is red and the next is green.
            int red = pixel & 0xFF;
            int green = pixel >> 8 & 0xFF;
            assertTrue(red > 90 && red < 150 && red - green < 80 && green > 30, Integer.toHexString(pixel));
        }
    }

    @Test
    void trapScreenLoadsItsOwnFileAndLeavesTheCameraAlone() throws Exception {
        // Unknown mode and a bad width; the other values must be kept.
        Files.createDirectories(config(TRAP).getParent());
        // An unknown mode and a non-numeric width: the summary falls back to 640x680, 1 MB and the
        // width to 640, while height 900, the packet limit of 3145728 bytes (3 MB) and grayscale
        // on are kept.
        Files.writeString(config(TRAP), "mode=ultra\ncustomWidth=abc\ncustomHeight=900\ncustomPacketLimit=3145728\ngrayscaleFilter=true\n");
        // Snapshot of the camera file, or empty if absent, to show the trap screen never writes
        // it.
        String camera = Files.exists(config(CAMERA)) ? Files.readString(config(CAMERA)) : "";
        open(PhotoKeyMappings.OPEN_SETTINGS);
        String cameraSummary = drawn().stream().filter(s -> s.startsWith("Current: ")).findFirst().orElseThrow();
        button("Done").press();

        assertInstanceOf(PhotoTrapSettingsScreen.class, open(PhotoKeyMappings.OPEN_TRAP_SETTINGS));
        assertTrue(drawn().containsAll(List.of("Photo Trap Quality", "Current: 640x680, 1 MB", "Grayscale: ON",
                "Used for photos taken by photo traps; packet limit 1-16 MB")));
        assertEquals(List.of("640", "900", "3"), fields().stream().map(EditBox::getValue).toList());
        // Custom switches to the stored custom values and saves the trap file with mode custom,
        // width 640 and height 900.
        button("Custom").press();
        assertTrue(drawn().contains("Current: 640x900, 3 MB"));
        Properties saved = saved(TRAP);
        assertEquals("custom", saved.getProperty("mode"));
        assertEquals("640", saved.getProperty("customWidth"));
        assertEquals("900", saved.getProperty("customHeight"));
        button("Done").press();

        // The camera file is unchanged byte for byte and its summary line is still drawn.
        assertEquals(camera, Files.exists(config(CAMERA)) ? Files.readString(config(CAMERA)) : "");
        open(PhotoKeyMappings.OPEN_SETTINGS);
        assertTrue(drawn().contains(cameraSummary));
    }
}
