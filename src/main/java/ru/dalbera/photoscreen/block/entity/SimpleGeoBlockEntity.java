/*
 * A GeckoLib-animatable block entity for the SIMPLE_GEO_BLOCK type that stores no data, registers
 * no animation controllers, and only supplies the per-instance animation cache GeckoLib asks for.
 */
package ru.dalbera.photoscreen.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import ru.dalbera.photoscreen.registry.ModBlockEntities;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SimpleGeoBlockEntity extends BlockEntity implements GeoBlockEntity {
    /**
     * Created once per block entity and returned on every request, so GeckoLib keeps this block's
     * animation state in one place.
     */
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public SimpleGeoBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SIMPLE_GEO_BLOCK.get(), pos, state);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
