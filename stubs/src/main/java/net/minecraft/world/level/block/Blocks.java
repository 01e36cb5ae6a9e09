// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

// The vanilla blocks the mod names, registered as minecraft:<name> with their vanilla tags.
public final class Blocks {
    public static final Block AIR = register("air", new Shaped(Properties.of().air().noCollission().replaceable(), Shapes.empty()));
    public static final Block STONE = stone("stone");
    public static final Block GRANITE = stone("granite");
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().mapColor(MapColor.STONE).strength(2.0F, 6.0F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS).strength(0.6F).sound(SoundType.GRASS)));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of().mapColor(MapColor.SNOW).strength(0.2F).sound(SoundType.SNOW)));
    public static final Block SNOW = register("snow", new SnowLayer(Properties.of().mapColor(MapColor.SNOW).strength(0.1F).sound(SoundType.SNOW).replaceable()));
    public static final Block LIGHT = register("light", new LightBlock(Properties.of().replaceable().strength(-1.0F, 3600000.8F).noCollission()));
    public static final Block OAK_LOG = log("oak_log");
    public static final Block WHITE_WOOL = wool("white_wool");
    public static final Block DANDELION = flower("dandelion");
    public static final Block POPPY = flower("poppy");
    public static final Block BLUE_ORCHID = flower("blue_orchid");
    public static final Block ALLIUM = flower("allium");
    public static final Block AZURE_BLUET = flower("azure_bluet");
    public static final Block RED_TULIP = flower("red_tulip");
    public static final Block ORANGE_TULIP = flower("orange_tulip");
    public static final Block WHITE_TULIP = flower("white_tulip");
    public static final Block PINK_TULIP = flower("pink_tulip");
    public static final Block OXEYE_DAISY = flower("oxeye_daisy");
    public static final Block CORNFLOWER = flower("cornflower");
    public static final Block LILY_OF_THE_VALLEY = flower("lily_of_the_valley");
    public static final Block WITHER_ROSE = flower("wither_rose");
    public static final Block TORCHFLOWER = flower("torchflower");
    public static final Block SUNFLOWER = tallFlower("sunflower");
    public static final Block LILAC = tallFlower("lilac");
    public static final Block ROSE_BUSH = tallFlower("rose_bush");
    public static final Block PEONY = tallFlower("peony");
    public static final Block PITCHER_PLANT = tallFlower("pitcher_plant");

    private Blocks() {
    }

    @SafeVarargs
    private static Block register(String name, Block block, TagKey<Block>... tags) {
        ForgeRegistries.BLOCKS.register(ResourceLocation.withDefaultNamespace(name), block);
        for (TagKey<Block> tag : tags) {
            // Tags are bound in code when the class loads, unlike Minecraft, which fills block
            // tags from data packs.
            tag.bind(block);
        }
        return block;
    }

    private static Block stone(String name) {
        return register(name, new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F)), BlockTags.BASE_STONE_OVERWORLD);
    }

    private static Block log(String name) {
        return register(name, new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD)), BlockTags.LOGS);
    }

    private static Block wool(String name) {
        return register(name, new Block(Properties.of().mapColor(MapColor.WOOL).strength(0.8F).sound(SoundType.WOOL)), BlockTags.WOOL);
    }

    private static Block flower(String name) {
        return register(name, new FlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().strength(0.0F).sound(SoundType.GRASS)),
                BlockTags.SMALL_FLOWERS, BlockTags.FLOWERS);
    }

    private static Block tallFlower(String name) {
        // Built as a plain shaped block with no half property, unlike Minecraft's tall flowers,
        // which occupy a lower and an upper half.
        return register(name, new Shaped(Properties.of().mapColor(MapColor.PLANT).noCollission().strength(0.0F).sound(SoundType.GRASS).replaceable(),
                Block.box(2.0D, 0.0D, 2.0D, 14.0D, 16.0D, 14.0D)), BlockTags.FLOWERS);
    }

    private static class Shaped extends Block {
        private final VoxelShape shape;

        Shaped(Properties properties, VoxelShape shape) {
            super(properties);
            this.shape = shape;
        }

        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return shape;
        }
    }

    // Snow layers: outline layers/8 high, collision one layer lower, walkable up to 4 layers.
    private static class SnowLayer extends Block {
        /**
         * canSurvive is not overridden, so a layer stays on any block, unlike Minecraft, which
         * checks the block below.
         */
        SnowLayer(Properties properties) {
            super(properties);
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.LAYERS);
        }

        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Block.box(0, 0, 0, 16, state.getValue(BlockStateProperties.LAYERS) * 2, 16);
        }

        @Override
        protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            int layers = state.getValue(BlockStateProperties.LAYERS) - 1;
            return layers == 0 ? Shapes.empty() : Block.box(0, 0, 0, 16, layers * 2, 16);
        }

        @Override
        protected boolean isPathfindable(BlockState state, PathComputationType type) {
            return type == PathComputationType.LAND && state.getValue(BlockStateProperties.LAYERS) < 5;
        }

        @Override
        protected boolean canBeReplaced(BlockState state) {
            // Only a single layer is replaceable here; Minecraft also lets a stack under 8 layers
            // be replaced when the item being placed is snow, a case this signature cannot see.
            return state.getValue(BlockStateProperties.LAYERS) == 1;
        }
    }
}
