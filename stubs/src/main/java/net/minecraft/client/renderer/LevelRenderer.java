// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.renderer;

public class LevelRenderer {
    public void needsUpdate() {
    }
}
