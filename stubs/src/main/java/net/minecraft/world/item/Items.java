// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

// The vanilla items the mod names; each registers itself as minecraft:<name>.
public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item COPPER_INGOT = register("copper_ingot", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    /**
     * A plain Item here; the game's snowball item throws a Snowball when used.
     */
    public static final Item SNOWBALL = register("snowball", new Item(new Item.Properties().stacksTo(16)));
    /**
     * A plain Item here; the game's goat horn is an InstrumentItem that plays its instrument
     * sound.
     */
    public static final Item GOAT_HORN = register("goat_horn", new Item(new Item.Properties().stacksTo(1)));
    public static final Item DANDELION = block("dandelion", Blocks.DANDELION);
    public static final Item POPPY = block("poppy", Blocks.POPPY);
    public static final Item BLUE_ORCHID = block("blue_orchid", Blocks.BLUE_ORCHID);
    public static final Item ALLIUM = block("allium", Blocks.ALLIUM);
    public static final Item AZURE_BLUET = block("azure_bluet", Blocks.AZURE_BLUET);
    public static final Item RED_TULIP = block("red_tulip", Blocks.RED_TULIP);
    public static final Item ORANGE_TULIP = block("orange_tulip", Blocks.ORANGE_TULIP);
    public static final Item WHITE_TULIP = block("white_tulip", Blocks.WHITE_TULIP);
    public static final Item PINK_TULIP = block("pink_tulip", Blocks.PINK_TULIP);
    public static final Item OXEYE_DAISY = block("oxeye_daisy", Blocks.OXEYE_DAISY);
    public static final Item CORNFLOWER = block("cornflower", Blocks.CORNFLOWER);
    public static final Item LILY_OF_THE_VALLEY = block("lily_of_the_valley", Blocks.LILY_OF_THE_VALLEY);
    public static final Item WITHER_ROSE = block("wither_rose", Blocks.WITHER_ROSE);
    public static final Item TORCHFLOWER = block("torchflower", Blocks.TORCHFLOWER);
    /**
     * This and the next four are plain BlockItems; the game registers them as DoubleHighBlockItem.
     */
    public static final Item PITCHER_PLANT = block("pitcher_plant", Blocks.PITCHER_PLANT);
    public static final Item SUNFLOWER = block("sunflower", Blocks.SUNFLOWER);
    public static final Item LILAC = block("lilac", Blocks.LILAC);
    public static final Item ROSE_BUSH = block("rose_bush", Blocks.ROSE_BUSH);
    public static final Item PEONY = block("peony", Blocks.PEONY);
    /**
     * Dyes are plain Items here; the game's DyeItem can dye sheep and sign text.
     */
    public static final Item YELLOW_DYE = register("yellow_dye", new Item(new Item.Properties()));
    public static final Item LIGHT_BLUE_DYE = register("light_blue_dye", new Item(new Item.Properties()));
    public static final Item MAGENTA_DYE = register("magenta_dye", new Item(new Item.Properties()));
    public static final Item LIGHT_GRAY_DYE = register("light_gray_dye", new Item(new Item.Properties()));
    public static final Item RED_DYE = register("red_dye", new Item(new Item.Properties()));
    public static final Item ORANGE_DYE = register("orange_dye", new Item(new Item.Properties()));
    public static final Item CYAN_DYE = register("cyan_dye", new Item(new Item.Properties()));
    public static final Item PINK_DYE = register("pink_dye", new Item(new Item.Properties()));
    public static final Item BLUE_DYE = register("blue_dye", new Item(new Item.Properties()));
    public static final Item BLACK_DYE = register("black_dye", new Item(new Item.Properties()));

    private Items() {
    }

    private static Item block(String name, Block block) {
        return register(name, new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }
}
