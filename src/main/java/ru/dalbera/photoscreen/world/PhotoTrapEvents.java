/*
 * Lets a player load a camera into a photo trap by right-clicking, with a camera in hand, a log
 * next to the trap while standing behind that log. The handler checks the held item and the
 * clicked block, then scans the log's four horizontal neighbours for a trap that faces away from
 * the log and has no camera or photo. Insertion happens on the server only. Both sides cancel the
 * event so the normal use of the log does not run.
 */
package ru.dalbera.photoscreen.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.dalbera.photoscreen.block.PhotoTrapBlock;
import ru.dalbera.photoscreen.block.entity.PhotoTrapBlockEntity;
import ru.dalbera.photoscreen.item.CameraItem;
import ru.dalbera.photoscreen.registry.ModBlocks;

@Mod.EventBusSubscriber(modid = "photoscreen")
public final class PhotoTrapEvents {
    private PhotoTrapEvents() {
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        Player player = event.getEntity();
        ItemStack held = player.getItemInHand(event.getHand());
        BlockPos clickedPos = event.getPos();

        // Any other item or block leaves the click to normal handling.
        if (!CameraItem.isCamera(held) || !level.getBlockState(clickedPos).is(BlockTags.LOGS)) {
            return;
        }
        PhotoTrapBlockEntity trap = findTrapBehindClickedLog(level, clickedPos, player);
        // A trap that already holds a camera or a photo is left alone, and the click proceeds
        // normally.
        if (trap == null || trap.hasCamera() || trap.hasPhoto()) {
            return;
        }

        // Only the server inserts, while the client still cancels below so that both sides treat
        // the click as consumed.
        if (!level.isClientSide) {
            trap.insertCamera(held, player);
        }
        event.setCancellationResult(level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER);
        event.setCanceled(true);
    }

    private static PhotoTrapBlockEntity findTrapBehindClickedLog(Level level, BlockPos logPos, Player player) {
        // The first qualifying neighbour in the plane's iteration order wins if several traps
        // match.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos trapPos = logPos.relative(direction);
            BlockState trapState = level.getBlockState(trapPos);
            // The trap must face the direction in which it lies from the log; for example, a trap
            // east of the log must face east, pointing away from it.
            if (!trapState.is(ModBlocks.PHOTO_TRAP.get())
                    || trapState.getValue(PhotoTrapBlock.FACING) != direction) {
                continue;
            }
            // The player check is given the log's side opposite the trap, the side the player has
            // to stand on.
            Direction backSide = direction.getOpposite();
            if (!PhotoTrapBlock.isPlayerBehindLog(player, logPos, backSide)) {
                continue;
            }
            BlockEntity blockEntity = level.getBlockEntity(trapPos);
            if (blockEntity instanceof PhotoTrapBlockEntity trap) {
                return trap;
            }
        }
        // Null when no neighbour is a matching trap with a photo trap block entity.
        return null;
    }
}
