/*
 * The photo trap block. It has a horizontal FACING set at placement and a PhotoTrapBlockEntity at
 * each position. A server-side ticker drives that entity through PhotoTrapBlockEntity.serverTick.
 * isPlayerBehindLog is a static check callers can use to test which side of a log a player stands
 * on. When the block is broken or swapped for a different block, the entity's contents are dropped
 * before the entity goes away.
 */
package ru.dalbera.photoscreen.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import ru.dalbera.photoscreen.block.entity.PhotoTrapBlockEntity;
import ru.dalbera.photoscreen.registry.ModBlockEntities;

/**
 * The photo trap. It is placed facing the player who places it, so its lens looks back along the
 * placer's view; the log behind it is where the camera goes in.
 */
public class PhotoTrapBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public PhotoTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the default; getStateForPlacement overwrites it on each normal placement.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A player looking north gets a trap facing south, back toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /**
     * True when the player stands on the backSide of the log's centre.
     */
    public static boolean isPlayerBehindLog(Player player, BlockPos logPos, Direction backSide) {
        // Offsets are measured from the block centre, so a player exactly on the centre line
        // counts as on neither side; height is ignored.
        double dx = player.getX() - (logPos.getX() + 0.5D);
        double dz = player.getZ() - (logPos.getZ() + 0.5D);
        // This is the dot product of the offset with the side's unit step. With backSide EAST and
        // the player at x 2.0 beside a log at x 0, dx is 1.5, and 1.5 × 1 + dz × 0 > 0, so the
        // result is true.
        return dx * backSide.getStepX() + dz * backSide.getStepZ() > 0.0D;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PhotoTrapBlockEntity(pos, state);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, and neither does any other block entity type asked about.
        if (level.isClientSide || type != ModBlockEntities.PHOTO_TRAP.get()) {
            return null;
        }
        // The cast through the concrete ticker type is needed because T cannot be proven to be
        // PhotoTrapBlockEntity; the type check above makes it hold.
        return (BlockEntityTicker<T>) (BlockEntityTicker<PhotoTrapBlockEntity>) PhotoTrapBlockEntity::serverTick;
    }

    /**
     * Drops the camera and photo when the trap is broken or replaced by another block.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change of state within the same block, such as a new FACING, keeps the contents.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof PhotoTrapBlockEntity trap) {
            trap.dropContents();
        }
        // Dropping comes first because super.onRemove removes the block entity when the block
        // itself changes.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
