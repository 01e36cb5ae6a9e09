/*
 * Defines a photo item whose image bytes, id, creation time and golden flag live in one
 * CompoundTag held in a custom data component. The static readers fall back to an empty tag, so a
 * stack without the component reads as having no image, the id "empty" and no golden flag. Golden
 * photos draw with the enchantment glint, and using the item does nothing.
 */
package ru.dalbera.photoscreen.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

import ru.dalbera.photoscreen.registry.ModDataComponents;

/** Фото, хранящее PNG-данные снимка в компоненте предмета. */
public class PhotoItem extends Item {
    public static final String TAG_IMAGE = "PhotoPng";
    public static final String TAG_ID = "PhotoId";
    public static final String TAG_CREATED = "CreatedAt";
    public static final String TAG_GOLDEN = "GoldenPhoto";

    public PhotoItem(Item.Properties properties) {
        super(properties);
    }

    private static CompoundTag photoTag(ItemStack stack) {
        // A new empty tag stands in when the component is absent, so callers never get null.
        return stack.getOrDefault(ModDataComponents.PHOTO_TAG.get(), new CompoundTag());
    }

    public static boolean hasPhoto(ItemStack stack) {
        return photoTag(stack).contains(TAG_IMAGE);
    }

    public static byte[] getPhotoData(ItemStack stack) {
        return photoTag(stack).getByteArray(TAG_IMAGE);
    }

    public static String getPhotoId(ItemStack stack) {
        CompoundTag tag = photoTag(stack);
        // Stacks without a stored id all report "empty".
        return tag.contains(TAG_ID) ? tag.getString(TAG_ID) : "empty";
    }

    public static boolean isGolden(ItemStack stack) {
        return photoTag(stack).getBoolean(TAG_GOLDEN);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return isGolden(stack);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // PASS lets right-click fall through to other handling.
        return InteractionResult.PASS;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 72000;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.NONE;
    }
}
