/*
 * Holds the photo-trap capture settings apart from the handheld ones in PhotoQualitySettings. It
 * uses the same presets, bounds and keys, but has its own static state and its own properties
 * file. Getters load that file lazily, once per run, and setters change memory only until save()
 * writes it. Width, height and packet limit come from the custom fields in CUSTOM mode and from
 * the preset otherwise. PhotoTrapCaptureClientHandler reads packetLimit() to decide whether a
 * captured frame may be sent.
 */
package ru.dalbera.photoscreen.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.minecraft.client.Minecraft;

public final class PhotoTrapQualitySettings {

    /**
     * Custom trap values are clamped to these bounds on load and on setCustom. Each width/height
     * pair keeps the 17:16 ratio of the presets (80 → 85, 8192 → 8704).
     */
    public static final int MIN_WIDTH = 80;
    public static final int MIN_HEIGHT = 85;
    public static final int MAX_WIDTH = 8192;
    public static final int MAX_HEIGHT = 8704;
    public static final int MIN_PACKET_LIMIT = 1024 * 1024;
    public static final int MAX_PACKET_LIMIT = 16 * 1024 * 1024;

    private static QualityMode mode = QualityMode.LOW;
    private static int customWidth = QualityMode.LOW.width();
    private static int customHeight = QualityMode.LOW.height();
    private static int customPacketLimit = QualityMode.LOW.packetLimit();
    private static boolean grayscaleFilter;
    private static boolean loaded;

    private PhotoTrapQualitySettings() {
    }

    public static void load() {
        if (loaded) {
            return;
        }
        // Set before any file access, so an absent or unreadable file leaves the defaults without
        // being re-read on each getter call.
        loaded = true;

        Path path = configPath();
        if (!Files.isRegularFile(path)) {
            return;
        }

        Properties properties = new Properties();
        try (InputStream stream = Files.newInputStream(path)) {
            properties.load(stream);
        } catch (IOException ignored) {
            // On a read error, no field is changed.
            return;
        }

        // Missing keys and unparsable numbers keep the current value. Then the values are clamped,
        // so customPacketLimit=100 becomes 1048576 and customHeight=99999 becomes 8704.
        mode = QualityMode.byId(properties.getProperty("mode", mode.id()));
        customWidth = PhotoQualitySettings.clamp(parseInt(properties.getProperty("customWidth"), customWidth), MIN_WIDTH, MAX_WIDTH);
        customHeight = PhotoQualitySettings.clamp(parseInt(properties.getProperty("customHeight"), customHeight), MIN_HEIGHT, MAX_HEIGHT);
        customPacketLimit = PhotoQualitySettings.clamp(parseInt(properties.getProperty("customPacketLimit"), customPacketLimit), MIN_PACKET_LIMIT, MAX_PACKET_LIMIT);
        grayscaleFilter = Boolean.parseBoolean(properties.getProperty("grayscaleFilter", Boolean.toString(grayscaleFilter)));
    }

    public static void save() {
        // Marks the state as loaded so that a getter after saving does not reload the file over
        // the in-memory values.
        loaded = true;
        Properties properties = new Properties();
        properties.setProperty("mode", mode.id());
        properties.setProperty("customWidth", Integer.toString(customWidth));
        properties.setProperty("customHeight", Integer.toString(customHeight));
        properties.setProperty("customPacketLimit", Integer.toString(customPacketLimit));
        properties.setProperty("grayscaleFilter", Boolean.toString(grayscaleFilter));

        Path path = configPath();
        try {
            // Creates the config directory if needed. Any IOException is ignored, leaving the
            // settings only in memory.
            Files.createDirectories(path.getParent());
            try (OutputStream stream = Files.newOutputStream(path)) {
                properties.store(stream, "Photo Screen trap client settings");
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Does not trigger load(), so the file's mode overrides this one if no getter has run yet.
     */
    public static void setMode(QualityMode newMode) {
        mode = newMode;
    }

    public static int width() {
        load();
        // CUSTOM reads the clamped custom width; every other mode uses its preset width.
        return mode == QualityMode.CUSTOM ? customWidth : mode.width();
    }

    public static int height() {
        load();
        return mode == QualityMode.CUSTOM ? customHeight : mode.height();
    }

    public static int packetLimit() {
        load();
        return mode == QualityMode.CUSTOM ? customPacketLimit : mode.packetLimit();
    }

    public static int customWidth() {
        load();
        return customWidth;
    }

    public static int customHeight() {
        load();
        return customHeight;
    }

    public static int customPacketLimit() {
        load();
        return customPacketLimit;
    }

    public static boolean grayscaleFilter() {
        load();
        return grayscaleFilter;
    }

    public static void setGrayscaleFilter(boolean enabled) {
        grayscaleFilter = enabled;
    }

    /**
     * Values are clamped independently through PhotoQualitySettings.clamp. For example, (8000, 50,
     * 20 MiB) stores 8000, 85 and 16 MiB.
     */
    public static void setCustom(int width, int height, int packetLimit) {
        customWidth = PhotoQualitySettings.clamp(width, MIN_WIDTH, MAX_WIDTH);
        customHeight = PhotoQualitySettings.clamp(height, MIN_HEIGHT, MAX_HEIGHT);
        customPacketLimit = PhotoQualitySettings.clamp(packetLimit, MIN_PACKET_LIMIT, MAX_PACKET_LIMIT);
    }

    public static String summary() {
        // The MiB figure is floored by integer division, so MEDIUM shows "1280x1360, 4 MB".
        return width() + "x" + height() + ", " + (packetLimit() / 1024 / 1024) + " MB";
    }

    private static Path configPath() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("photoscreen-traps-client.properties");
    }

    /**
     * A null value from an absent key also throws NumberFormatException and returns the fallback.
     */
    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    /**
     * Delegates to PhotoQualitySettings.clamp, so both settings classes bound values the same way.
     */
    public static int clamp(int value, int min, int max) {
        return PhotoQualitySettings.clamp(value, min, max);
    }

    /**
     * Trap presets share their ids with the handheld presets but live in their own file.
     */
    public enum QualityMode {
        LOW("low", 640, 680, 1024 * 1024),
        MEDIUM("medium", 1280, 1360, 4 * 1024 * 1024),
        HIGH("high", 2560, 2720, 16 * 1024 * 1024),
        CUSTOM("custom", 640, 680, 1024 * 1024);

        private final String id;
        private final int width;
        private final int height;
        private final int packetLimit;

        QualityMode(String id, int width, int height, int packetLimit) {
            this.id = id;
            this.width = width;
            this.height = height;
            this.packetLimit = packetLimit;
        }

        public String id() {
            return id;
        }

        public int width() {
            return width;
        }

        public int height() {
            return height;
        }

        public int packetLimit() {
            return packetLimit;
        }

        public static QualityMode byId(String id) {
            // Matching ignores case and falls back to LOW for null or unknown ids, so "Medium" →
            // MEDIUM and "" → LOW.
            String normalized = id == null ? "" : id.toLowerCase(Locale.ROOT);
            for (QualityMode mode : values()) {
                if (mode.id.equals(normalized)) {
                    return mode;
                }
            }
            return LOW;
        }
    }
}
