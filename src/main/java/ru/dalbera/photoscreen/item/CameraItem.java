/*
 * Implements a camera item whose hold-to-use gesture drives GeckoLib animations. use starts an
 * open-ended use and, on the server, triggers the held "park" pose; releaseUsing stops that pose
 * on the client; triggerSnapshot fires the snap animation. Animation state is keyed per stack
 * through the id GeckoLib stores on it, and the item registers as a synced animatable so
 * server-side triggers reach clients. Static helpers find a held camera and check for or consume
 * blank photos, treating creative players as always supplied.
 */
package ru.dalbera.photoscreen.item;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

import ru.dalbera.photoscreen.client.renderer.CameraItemRenderer;
import ru.dalbera.photoscreen.registry.ModItems;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CameraItem extends Item implements GeoItem {
    /**
     * Holds on its last frame until the controller is stopped.
     */
    private static final RawAnimation PARK = RawAnimation.begin().thenPlayAndHold("park");
    private static final RawAnimation SNAP = RawAnimation.begin().thenPlay("spark");

    /**
     * One cache for the item singleton, in which per-stack state is looked up by stack id.
     */
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public CameraItem(Item.Properties properties) {
        super(properties);
        // Lets triggerAnim calls made on the server be sent to clients.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The use lasts until the player lets go, and letting go is what reaches releaseUsing.
        player.startUsingItem(hand);
        if (!level.isClientSide && level instanceof ServerLevel serverLevel) {
            // getOrAssignId writes an id to the stack if it has none, so clients can match the
            // trigger to this stack.
            triggerAnim(player, GeoItem.getOrAssignId(stack, serverLevel), "camera", "park");
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (level.isClientSide) {
            // Finds this stack's controller by the id the server assigned; the null check covers a
            // manager without a "camera" controller.
            AnimationController<GeoAnimatable> controller = animationCache.getManagerForId(GeoItem.getId(stack))
                    .getAnimationControllers().get("camera");
            if (controller != null) {
                controller.stop();
            }
        }
        // Returning false reports that the release did nothing more.
        return false;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 72000 ticks is one hour at 20 ticks per second, so in practice the use lasts until
        // release.
        return 72000;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        // No vanilla use pose, so the GeckoLib animation is the only visual.
        return ItemUseAnimation.NONE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The state handler always returns STOP, so nothing plays unless a triggered animation is
        // running.
        controllers.add(new AnimationController<GeoAnimatable>(this, "camera", 0, state -> PlayState.STOP)
                .triggerableAnim("park", PARK)
                .triggerableAnim("snap", SNAP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    public void triggerSnapshot(ServerPlayer player, ItemStack stack) {
        if (player.level() instanceof ServerLevel serverLevel) {
            triggerAnim(player, GeoItem.getOrAssignId(stack, serverLevel), "camera", "snap");
        }
    }

    public static boolean isCamera(ItemStack stack) {
        return stack.is(ModItems.CAMERA.get());
    }

    public static boolean isHoldingCamera(Player player) {
        // Checks the main hand first, in the same order as getHeldCamera.
        return isCamera(player.getMainHandItem()) || isCamera(player.getOffhandItem());
    }

    public static ItemStack getHeldCamera(Player player) {
        if (isCamera(player.getMainHandItem())) {
            return player.getMainHandItem();
        }
        if (isCamera(player.getOffhandItem())) {
            return player.getOffhandItem();
        }
        // Callers get EMPTY, not null, when neither hand holds a camera.
        return ItemStack.EMPTY;
    }

    public static boolean hasBlankPhoto(Player player) {
        // Players with instant-build (creative) pass without any blank photo.
        if (player.getAbilities().instabuild) {
            return true;
        }
        // Scans only the inventory's items list, in slot order.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(ModItems.EMPTY_PHOTO.get())) {
                return true;
            }
        }
        return false;
    }

    public static boolean consumeBlankPhoto(Player player) {
        if (player.getAbilities().instabuild) {
            // Creative players succeed and nothing is removed.
            return true;
        }
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(ModItems.EMPTY_PHOTO.get())) {
                // Takes one from the first matching stack only.
                stack.shrink(1);
                return true;
            }
        }
        return false;
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            // Created once per provider and reused for every render.
            private final CameraItemRenderer renderer = new CameraItemRenderer();

            @Override
            public CameraItemRenderer getGeoItemRenderer() {
                return renderer;
            }
        });
    }
}
