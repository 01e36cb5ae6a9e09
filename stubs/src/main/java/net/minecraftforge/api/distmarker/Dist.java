// Stand-in for Forge (Minecraft 1.21.4), not the real class.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
