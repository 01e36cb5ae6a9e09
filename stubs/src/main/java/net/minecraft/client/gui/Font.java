// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }
}
