// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor GRASS = new MapColor();
    public static final MapColor WOOL = new MapColor();
    public static final MapColor PLANT = new MapColor();
    public static final MapColor SNOW = new MapColor();
    public static final MapColor DIRT = new MapColor();
    public static final MapColor STONE = new MapColor();
    public static final MapColor WOOD = new MapColor();
    public static final MapColor COLOR_LIGHT_GRAY = new MapColor();

    /**
     * Unlike the game, these hold no id or color.
     */
    private MapColor() {
    }
}
