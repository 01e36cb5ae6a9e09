/*
 * Defines one shared armor material constant from a repair item tag, an equipment asset key and
 * per-piece defense values. The class only holds static constants and cannot be instantiated.
 */
package ru.dalbera.photoscreen.item;

import java.util.EnumMap;

import net.minecraft.Util;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;

public final class YetiFurArmorMaterial {
   public static final int DURABILITY_MULTIPLIER = 11;
   public static final TagKey<Item> REPAIR_TAG = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("photoscreen", "repairs_yeti_fur"));
   public static final ResourceKey<EquipmentAsset> ASSET_ID = ResourceKey.create(EquipmentAssets.ROOT_ID, ResourceLocation.fromNamespaceAndPath("photoscreen", "yeti_fur_blank"));
   /**
    * Arguments follow the ArmorMaterial constructor order: durability multiplier, defense per
    * armor type, enchantment value 15, the leather equip sound, zero toughness, zero knockback
    * resistance, then the repair tag and asset key. The defense map gives helmet 1, chestplate 3,
    * leggings 2 and boots 1, so a full set totals 7.
    */
   public static final ArmorMaterial YETI_FUR = new ArmorMaterial(DURABILITY_MULTIPLIER, Util.make(new EnumMap<>(ArmorType.class), defense -> {
      defense.put(ArmorType.HELMET, 1);
      defense.put(ArmorType.CHESTPLATE, 3);
      defense.put(ArmorType.LEGGINGS, 2);
      defense.put(ArmorType.BOOTS, 1);
   }), 15, SoundEvents.ARMOR_EQUIP_LEATHER, 0.0F, 0.0F, REPAIR_TAG, ASSET_ID);

   private YetiFurArmorMaterial() {
   }
}
