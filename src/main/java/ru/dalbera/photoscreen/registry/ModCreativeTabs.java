/*
 * Builds one creative mode tab under the photoscreen namespace that shows the mod's items, and
 * register puts it on the mod event bus. The icon and the item list are both suppliers. ModItems
 * entries are therefore read only when the game builds or shows the tab, after items are
 * registered.
 */
package ru.dalbera.photoscreen.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "photoscreen");

    /**
     * The registry name is photoscreen:photo_screen. The title is a translation key, so the
     * language files need an entry for it or the raw key is shown.
     */
    public static final RegistryObject<CreativeModeTab> PHOTO_SCREEN = TABS.register(
            "photo_screen",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.photoscreen.photo_screen"))
                    .icon(() -> new ItemStack(ModItems.CAMERA.get()))
                    .displayItems((parameters, output) -> {
                        output.accept(ModItems.CAMERA.get());
                        output.accept(ModItems.EMPTY_PHOTO.get());
                        output.accept(ModItems.PHOTO.get());
                        output.accept(ModItems.PHOTO_TRAP.get());
                        output.accept(ModItems.YETI_FUR.get());
                        output.accept(ModItems.YETI_FOOTPRINT.get());
                        output.accept(ModItems.DEER_CARCASS.get());
                        output.accept(ModItems.YETI_MARK.get());
                        output.accept(ModItems.YETI_FUR_HELMET.get());
                        output.accept(ModItems.YETI_FUR_CHESTPLATE.get());
                        output.accept(ModItems.YETI_FUR_LEGGINGS.get());
                        output.accept(ModItems.YETI_FUR_BOOTS.get());
                        output.accept(ModItems.YETI_SPAWN_EGG.get());
                        output.accept(ModItems.BABY_YETI_SPAWN_EGG.get());
                    })
                    .build()
    );

    private ModCreativeTabs() {
    }

    public static void register(IEventBus modBus) {
        TABS.register(modBus);
    }
}
