/*
 * Declares every item of the mod as a lazy entry in one deferred register. Each entry pairs a name
 * with a factory that receives properties already carrying the matching item id. The register runs
 * those factories only after PhotoScreenMod hands it to the mod bus. Block items look up their
 * block inside the factory, and spawn eggs hold their entity type's registry object, so neither
 * needs another register to have run when this class loads. The four armor pieces share one helper
 * that differs only by ArmorType.
 */
package ru.dalbera.photoscreen.registry;

import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ru.dalbera.photoscreen.item.CameraItem;
import ru.dalbera.photoscreen.item.PhotoItem;
import ru.dalbera.photoscreen.item.PhotoTrapItem;
import ru.dalbera.photoscreen.item.SimpleGeoBlockItem;
import ru.dalbera.photoscreen.item.YetiFurArmorItem;
import ru.dalbera.photoscreen.item.YetiFurArmorMaterial;

/**
 * Items under the "photoscreen" namespace. Every item gets its id in its properties.
 */
public final class ModItems {
    /**
     * All the entries below are added to this register during class initialisation, before
     * register(modBus) is called.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "photoscreen");

    /**
     * stacksTo is applied on top of the properties that already carry the id, so cameras, and
     * photos below, stack one per slot.
     */
    public static final RegistryObject<Item> CAMERA =
            register("camera", properties -> new CameraItem(properties.stacksTo(1)));
    /**
     * Blank photos are a plain Item with default stacking, so one slot can hold several.
     */
    public static final RegistryObject<Item> EMPTY_PHOTO = register("empty_photo", Item::new);
    public static final RegistryObject<Item> PHOTO =
            register("photo", properties -> new PhotoItem(properties.stacksTo(1)));

    /**
     * ModBlocks.PHOTO_TRAP.get() runs inside the factory, so it happens when items are registered,
     * not when this class loads.
     */
    public static final RegistryObject<Item> PHOTO_TRAP =
            register("photo_trap", properties -> new PhotoTrapItem(ModBlocks.PHOTO_TRAP.get(), properties));
    public static final RegistryObject<Item> YETI_FUR =
            register("yeti_fur", properties -> new SimpleGeoBlockItem(ModBlocks.YETI_FUR.get(), properties));
    public static final RegistryObject<Item> YETI_FOOTPRINT =
            register("yeti_footprint", properties -> new SimpleGeoBlockItem(ModBlocks.YETI_FOOTPRINT.get(), properties));
    public static final RegistryObject<Item> DEER_CARCASS =
            register("deer_carcass", properties -> new SimpleGeoBlockItem(ModBlocks.DEER_CARCASS.get(), properties));
    public static final RegistryObject<Item> YETI_MARK =
            register("yeti_mark", properties -> new BlockItem(ModBlocks.YETI_MARK.get(), properties));

    public static final RegistryObject<Item> YETI_FUR_HELMET = registerArmor("yeti_fur_helmet", ArmorType.HELMET);
    public static final RegistryObject<Item> YETI_FUR_CHESTPLATE = registerArmor("yeti_fur_chestplate", ArmorType.CHESTPLATE);
    public static final RegistryObject<Item> YETI_FUR_LEGGINGS = registerArmor("yeti_fur_leggings", ArmorType.LEGGINGS);
    public static final RegistryObject<Item> YETI_FUR_BOOTS = registerArmor("yeti_fur_boots", ArmorType.BOOTS);

    /**
     * The entity types are registered after items, so the eggs look their type up when used.
     */
    public static final RegistryObject<Item> YETI_SPAWN_EGG = register("yeti_spawn_egg",
            properties -> new ForgeSpawnEggItem(ModEntities.YETI, 0xE8ECEF, 0x8FA7B8, properties));
    public static final RegistryObject<Item> BABY_YETI_SPAWN_EGG = register("baby_yeti_spawn_egg",
            properties -> new ForgeSpawnEggItem(ModEntities.BABY_YETI, 0xF4F6F8, 0xB5C7D3, properties));

    private ModItems() {
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }

    /**
     * All four pieces use the YETI_FUR material; only the slot type differs.
     */
    private static RegistryObject<Item> registerArmor(String name, ArmorType type) {
        return register(name, properties -> new YetiFurArmorItem(YetiFurArmorMaterial.YETI_FUR, type, properties));
    }

    private static RegistryObject<Item> register(String name, Function<Item.Properties, Item> factory) {
        // The key uses the same name string the entry is registered under, so the id set on the
        // properties matches the registry id.
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("photoscreen", name));
        // A fresh Properties object is made on each call, so settings such as stacksTo stay with
        // one item and never carry over to another.
        return ITEMS.register(name, () -> factory.apply(new Item.Properties().setId(key)));
    }
}
