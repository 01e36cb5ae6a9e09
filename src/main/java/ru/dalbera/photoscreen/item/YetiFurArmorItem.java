/*
 * A GeckoLib armor item. It declares no animation controllers, so its model is drawn without
 * animation. It hands GeckoLib one render provider, which returns a single YetiFurArmorRenderer
 * for every wearer and slot. The material and armor type pass straight through to ArmorItem.
 */
package ru.dalbera.photoscreen.item;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;

import ru.dalbera.photoscreen.client.renderer.YetiFurArmorRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A piece of yeti fur armor, drawn through GeckoLib by YetiFurArmorRenderer.
 */
public class YetiFurArmorItem extends ArmorItem implements GeoItem {
    /**
     * The cache belongs to the item object, which the registry shares across all stacks, not to a
     * single stack.
     */
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public YetiFurArmorItem(ArmorMaterial material, ArmorType type, Item.Properties properties) {
        super(material, type, properties);
    }

    /**
     * No controllers are added, so no animation plays on this armor.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        // The provider is created once per call; the renderer it holds lives as long as the
        // provider.
        consumer.accept(new GeoRenderProvider() {
            // Built once with the provider and reused for every draw.
            private final YetiFurArmorRenderer renderer = new YetiFurArmorRenderer();

            @Override
            public GeoArmorRenderer<?> getGeoArmorRenderer(@Nullable LivingEntity entity, ItemStack stack,
                    @Nullable EquipmentSlot slot, @Nullable HumanoidModel<?> original) {
                // Entity, stack, slot and original model are all ignored; every call returns the
                // same renderer.
                return renderer;
            }
        });
    }
}
