/*
 * A wall-hung mark with two state properties: FACING, taken from the clicked face, and VARIANT,
 * from 0 to 2. Placement on a floor or ceiling is refused, and the mark survives only while the
 * wall block behind it stays sturdy.
 */
package ru.dalbera.photoscreen.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A mark drawn by a yeti on a wall. FACING points away from the wall it hangs on; VARIANT picks
 * one of three drawings.
 */
public class YetiMarkBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Allowed values are 0, 1 and 2; this class starts at 0, and nothing in it sets another value.
     */
    public static final IntegerProperty VARIANT = IntegerProperty.create("variant", 0, 2);

    public YetiMarkBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(VARIANT, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, VARIANT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        // Clicking the east face of a wall at x 0 puts the mark at x 1 with FACING EAST. Clicking
        // a top or bottom face returns null, which cancels the placement.
        return face.getAxis() == Direction.Axis.Y ? null : defaultBlockState().setValue(FACING, face);
    }

    /**
     * The block behind the mark must offer a sturdy face toward it.
     */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        // For that east-facing mark at x 1, the wall is back at x 0, and its EAST face must be
        // sturdy.
        BlockPos wall = pos.relative(facing.getOpposite());
        return level.getBlockState(wall).isFaceSturdy(level, wall, facing);
    }
}
