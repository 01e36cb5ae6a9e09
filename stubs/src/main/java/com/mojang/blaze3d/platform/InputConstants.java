// Stand-in for Minecraft 1.21.4 (game), not the real class.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_K = 75;
    public static final int KEY_P = 80;

    private InputConstants() {
    }

    public enum Type { KEYSYM, MOUSE }
}
