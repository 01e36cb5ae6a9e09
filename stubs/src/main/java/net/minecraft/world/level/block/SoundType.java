// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.level.block;

/**
 * Holds only a name, unlike Minecraft's volume, pitch and sounds.
 */
public record SoundType(String name) {
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType WOOL = new SoundType("wool");
    public static final SoundType SNOW = new SoundType("snow");
    public static final SoundType MUD = new SoundType("mud");
}
