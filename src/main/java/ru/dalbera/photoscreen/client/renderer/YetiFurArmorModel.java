/*
 * Points GeckoLib at fixed geometry, texture and animation files for the yeti fur armor. Each
 * method returns the same constant whichever armor item or renderer asks, so every piece of the
 * set reads from one shared model file.
 */
package ru.dalbera.photoscreen.client.renderer;

import net.minecraft.resources.ResourceLocation;

import ru.dalbera.photoscreen.item.YetiFurArmorItem;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public class YetiFurArmorModel extends GeoModel<YetiFurArmorItem> {

	/**
	 * Armor assets live under armor subfolders, kept apart from the block and entity assets in the
	 * same namespace.
	 */
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("photoscreen",
			"geo/armor/yeti_fur_armor.geo.json");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("photoscreen",
			"textures/models/armor/yeti_fur_armor.png");
	private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("photoscreen",
			"animations/armor/yeti_fur_armor.animation.json");

	@Override
	public ResourceLocation getModelResource(YetiFurArmorItem animatable, GeoRenderer<YetiFurArmorItem> renderer) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(YetiFurArmorItem animatable, GeoRenderer<YetiFurArmorItem> renderer) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(YetiFurArmorItem animatable) {
		return ANIMATIONS;
	}

}
