/*
 * Places the photo trap block while drawing the item with a GeckoLib model. It registers a single
 * idle controller that never plays an animation, so the model stays in its rest pose. GeckoLib
 * gets a provider that reuses one PhotoTrapItemRenderer.
 */
package ru.dalbera.photoscreen.item;

import java.util.function.Consumer;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import ru.dalbera.photoscreen.client.renderer.PhotoTrapItemRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Предмет фотоловушки с GeckoLib-моделью. */
public class PhotoTrapItem extends BlockItem implements GeoItem {
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public PhotoTrapItem(Block block, Item.Properties properties) {
        super(block, properties);
        // Registering with GeckoLib's synced singletons lets server-side animation triggers for
        // this item reach clients.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No triggerable animations are added, and the handler returns STOP, so the model never
        // moves.
        controllers.add(new AnimationController<>(this, "idle", 0, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            // Built once per provider, not for every frame.
            private final PhotoTrapItemRenderer renderer = new PhotoTrapItemRenderer();

            @Override
            public PhotoTrapItemRenderer getGeoItemRenderer() {
                return renderer;
            }
        });
    }
}
