// Stand-in for the game's host (Minecraft 1.21.4 with Forge), not the real game: loads a mod and plays one world
// with one player in one JVM, as the integrated server does.
package standin;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.IntBinaryOperator;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.network.SimpleChannel;

/**
 * The host: the loader, one server level with its client view, one player whose server and client
 * sides share an inventory, the player's actions, ticks and frames. The rendered world is painted by
 * {@link #paint}.
 */
public final class Host {
    public final Minecraft minecraft;
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level;
    public final ClientLevel clientLevel;
    public final ServerPlayer player;
    public final LocalPlayer localPlayer;
    private boolean attackClicked;

    public Host(Class<?> modClass, File gameDirectory) {
        minecraft = new Minecraft(gameDirectory, 854, 480);
        StandInLoader.load(modClass);
        level = new ServerLevel(server);
        clientLevel = new ClientLevel(level);
        player = new ServerPlayer(level);
        player.getAbilities().flying = true;
        level.addFreshEntity(player);
        localPlayer = new LocalPlayer(clientLevel, player.getInventory());
        localPlayer.getAbilities().flying = true;
        minecraft.level = clientLevel;
        minecraft.player = localPlayer;
        SimpleChannel.localServerPlayer = () -> player;
        paint((x, y) -> 0xFFE0B080);
    }

    /** Paints every frame's world with the colour (0xAABBGGRR) of each screen pixel, top row first. */
    public void paint(IntBinaryOperator colour) {
        minecraft.gameRenderer.worldPainter = renderer -> {
            var target = minecraft.getMainRenderTarget();
            for (int y = 0; y < target.height; y++) {
                for (int x = 0; x < target.width; x++) {
                    // The target holds GL rows, bottom row first.
                    target.setPixel(x, target.height - 1 - y, colour.applyAsInt(x, y));
                }
            }
        };
    }

    /** Puts both sides of the player at the feet position with the given rotation. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        for (Player side : new Player[]{player, localPlayer}) {
            side.moveTo(x, y, z, yRot, xRot);
            side.yHeadRot = yRot;
        }
    }

    public void fill(BlockPos from, BlockPos to, BlockState state) {
        for (int x = Math.min(from.getX(), to.getX()); x <= Math.max(from.getX(), to.getX()); x++) {
            for (int y = Math.min(from.getY(), to.getY()); y <= Math.max(from.getY(), to.getY()); y++) {
                for (int z = Math.min(from.getZ(), to.getZ()); z <= Math.max(from.getZ(), to.getZ()); z++) {
                    level.setBlock(new BlockPos(x, y, z), state, 3);
                }
            }
        }
    }

    /** The stack goes into the selected hotbar slot, which both sides share. */
    public void hold(ItemStack stack) {
        player.getInventory().items.set(player.getInventory().selected, stack);
    }

    public void give(ItemStack stack) {
        player.getInventory().add(stack);
    }

    /** Right mouse button held with the main hand item: the client uses it, then the server. */
    public void useItem() {
        localPlayer.getMainHandItem().use(clientLevel, localPlayer, InteractionHand.MAIN_HAND);
        player.getMainHandItem().use(level, player, InteractionHand.MAIN_HAND);
    }

    public void releaseUse() {
        localPlayer.releaseUsingItem();
        player.releaseUsingItem();
    }

    /** Left mouse button pressed: the interaction event, and the key is down for the next client tick. */
    public void pressAttack() {
        MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, minecraft.options.keyAttack, InteractionHand.MAIN_HAND));
        minecraft.options.keyAttack.setDown(true);
        attackClicked = true;
    }

    public void pressKey(KeyMapping key) {
        key.press();
    }

    /** Right-click on a block face: RightClickBlock on both sides; if the server's is not cancelled, the held item is used on it. */
    public InteractionResult rightClickBlock(BlockPos pos, Direction face) {
        Vec3 hit = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5D, face.getStepY() * 0.5D, face.getStepZ() * 0.5D);
        BlockHitResult hitResult = new BlockHitResult(hit, face, pos, false);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(localPlayer, InteractionHand.MAIN_HAND, pos, hitResult));
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, hitResult);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        ItemStack stack = player.getMainHandItem();
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hitResult));
    }

    public void breakBlock(BlockPos pos) {
        level.destroyBlock(pos, true, player);
    }

    /** One game tick: the server, then the client (whose queued tasks run first). */
    public void tick() {
        server.tick();
        minecraft.tick();
        if (attackClicked) {
            minecraft.options.keyAttack.setDown(false);
            attackClicked = false;
        }
    }

    /** Ticks without frames until done holds, at most maxTicks; returns done. */
    public boolean tickUntil(int maxTicks, BooleanSupplier done) {
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) {
            tick();
        }
        return done.getAsBoolean();
    }

    /** Ticks, each followed by one rendered frame. */
    public void run(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
            minecraft.runFrame();
        }
    }
}
