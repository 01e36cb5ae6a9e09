/*
 * Keeps the player's photo quality choice as static state for the whole client: a preset mode, or
 * a custom width, height and packet-byte limit, plus a grayscale flag. The values are stored in a
 * properties file under the game's config directory. Every getter first calls load(), which reads
 * the file at most once per run. width(), height() and packetLimit() return the values in effect,
 * and they use the custom fields only in CUSTOM mode. The setters change memory only, and save()
 * writes all five keys back.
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

public final class PhotoQualitySettings {

    /**
     * Custom values are clamped to these bounds both when set and when read from disk. Each
     * width/height pair keeps height = width × 17 / 16, as the presets do (640 → 680).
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

    private PhotoQualitySettings() {
    }

    public static void load() {
        if (loaded) {
            return;
        }
        // Set before the file is touched, so a missing or unreadable file is not retried on every
        // later getter call.
        loaded = true;

        Path path = configPath();
        if (!Files.isRegularFile(path)) {
            return;
        }

        Properties properties = new Properties();
        try (InputStream stream = Files.newInputStream(path)) {
            properties.load(stream);
        } catch (IOException ignored) {
            // A failed read leaves the defaults in place.
            return;
        }

        // An absent key keeps the current in-memory value. A non-numeric or absent number also
        // keeps it, because Integer.parseInt(null) throws NumberFormatException too. Values are
        // then clamped, so customWidth=50 becomes 80.
        mode = QualityMode.byId(properties.getProperty("mode", mode.id()));
        customWidth = clamp(parseInt(properties.getProperty("customWidth"), customWidth), MIN_WIDTH, MAX_WIDTH);
        customHeight = clamp(parseInt(properties.getProperty("customHeight"), customHeight), MIN_HEIGHT, MAX_HEIGHT);
        customPacketLimit = clamp(parseInt(properties.getProperty("customPacketLimit"), customPacketLimit), MIN_PACKET_LIMIT, MAX_PACKET_LIMIT);
        grayscaleFilter = Boolean.parseBoolean(properties.getProperty("grayscaleFilter", Boolean.toString(grayscaleFilter)));
    }

    public static void save() {
        // Marking loaded here stops a later getter from reading the file over the values just
        // saved.
        loaded = true;
        Properties properties = new Properties();
        properties.setProperty("mode", mode.id());
        properties.setProperty("customWidth", Integer.toString(customWidth));
        properties.setProperty("customHeight", Integer.toString(customHeight));
        properties.setProperty("customPacketLimit", Integer.toString(customPacketLimit));
        properties.setProperty("grayscaleFilter", Boolean.toString(grayscaleFilter));

        Path path = configPath();
        try {
            // Write failures are swallowed, so the settings then live only in memory for this run.
            Files.createDirectories(path.getParent());
            try (OutputStream stream = Files.newOutputStream(path)) {
                properties.store(stream, "Photo Screen client settings");
            }
        } catch (IOException ignored) {
        }
    }

    public static QualityMode mode() {
        load();
        return mode;
    }

    /**
     * Does not call load(), so a value set before the first getter is replaced by the file's value
     * once that getter loads it.
     */
    public static void setMode(QualityMode newMode) {
        mode = newMode;
    }

    public static int width() {
        load();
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
     * Each value is clamped on its own, so width and height need not keep the presets' ratio. For
     * example, (50, 9000, 32 MiB) stores 80, 8704 and 16 MiB.
     */
    public static void setCustom(int width, int height, int packetLimit) {
        customWidth = clamp(width, MIN_WIDTH, MAX_WIDTH);
        customHeight = clamp(height, MIN_HEIGHT, MAX_HEIGHT);
        customPacketLimit = clamp(packetLimit, MIN_PACKET_LIMIT, MAX_PACKET_LIMIT);
    }

    public static String summary() {
        // Integer division floors to whole MiB. LOW gives "640x680, 1 MB", and a custom limit of
        // 1.5 MiB also shows as 1 MB.
        return width() + "x" + height() + ", " + (packetLimit() / 1024 / 1024) + " MB";
    }

    private static Path configPath() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("photoscreen-client.properties");
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    /**
     * Pins value into [min, max] and expects min ≤ max. For example, clamp(50, 80, 8192) = 80 and
     * clamp(9000, 80, 8192) = 8192.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Presets are identified in the properties file by their lowercase id.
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
            // Lowercasing with Locale.ROOT makes the match case-insensitive. Null, empty or
            // unknown ids give LOW, so "HIGH" → HIGH and "ultra" → LOW.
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
