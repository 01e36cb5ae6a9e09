// Stand-in for GeckoLib (Minecraft 1.21.4), not the real class.
package software.bernie.geckolib.animatable.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public interface GeoRenderProvider {
    GeoRenderProvider DEFAULT = new GeoRenderProvider() {
    };
    Map<Item, GeoRenderProvider> PROVIDERS = new ConcurrentHashMap<>();

    // The provider an item hands out through GeoItem.createGeoRenderer, asked once per item.
    static GeoRenderProvider of(Item item) {
        return PROVIDERS.computeIfAbsent(item, i -> {
            GeoRenderProvider[] found = {DEFAULT};
            if (i instanceof GeoItem geoItem)
                geoItem.createGeoRenderer(provider -> found[0] = provider);
            return found[0];
        });
    }

    @Nullable
    default GeoItemRenderer<?> getGeoItemRenderer() {
        return null;
    }

    @Nullable
    default GeoArmorRenderer<?> getGeoArmorRenderer(@Nullable LivingEntity livingEntity, ItemStack itemStack,
            @Nullable EquipmentSlot equipmentSlot, @Nullable HumanoidModel<?> original) {
        return null;
    }
}
