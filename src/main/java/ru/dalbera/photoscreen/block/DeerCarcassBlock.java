/*
 * A plain block whose only behaviour is to attach a SimpleGeoBlockEntity at each position, so
 * GeckoLib has something to draw it through.
 */
package ru.dalbera.photoscreen.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import ru.dalbera.photoscreen.block.entity.SimpleGeoBlockEntity;

/**
 * Drawn by GeckoLib through SimpleGeoBlockEntity.
 */
public class DeerCarcassBlock extends Block implements EntityBlock {
    public DeerCarcassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed block gets its own new entity; the state is passed along unchanged.
        return new SimpleGeoBlockEntity(pos, state);
    }
}
