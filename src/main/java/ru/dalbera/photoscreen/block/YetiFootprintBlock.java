/*
 * A footprint block that carries a SimpleGeoBlockEntity for drawing and may stand only on a block
 * whose top face is sturdy.
 */
package ru.dalbera.photoscreen.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import ru.dalbera.photoscreen.block.entity.SimpleGeoBlockEntity;

/**
 * A footprint pressed into snow, drawn by GeckoLib. It needs a sturdy floor below it.
 */
public class YetiFootprintBlock extends Block implements EntityBlock {
    public YetiFootprintBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        // Only the block directly below is checked; sides and the block above do not matter. Air
        // below fails, so the footprint cannot float.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // One fresh entity per placed block.
        return new SimpleGeoBlockEntity(pos, state);
    }
}
