/*
 * Supplies GeckoLib with the geometry, texture and animation files for the photo trap block
 * entity. It swaps geometry and texture between two variants depending on whether the entity
 * reports a camera, and keeps one animation file for both.
 */
package ru.dalbera.photoscreen.client.renderer;

import net.minecraft.resources.ResourceLocation;

import ru.dalbera.photoscreen.block.entity.PhotoTrapBlockEntity;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public class PhotoTrapModel extends GeoModel<PhotoTrapBlockEntity> {

	private static final ResourceLocation EMPTY_MODEL = ResourceLocation.fromNamespaceAndPath("photoscreen",
			"geo/phototrap.geo.json");
	private static final ResourceLocation FULL_MODEL = ResourceLocation.fromNamespaceAndPath("photoscreen",
			"geo/phototrap_full.geo.json");
	private static final ResourceLocation EMPTY_TEXTURE = ResourceLocation.fromNamespaceAndPath(
			"photoscreen", "textures/block/phototrap.png");
	private static final ResourceLocation FULL_TEXTURE = ResourceLocation.fromNamespaceAndPath("photoscreen",
			"textures/block/phototrap_full.png");
	private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("photoscreen",
			"animations/phototrap.animation.json");

	@Override
	public ResourceLocation getModelResource(PhotoTrapBlockEntity animatable, GeoRenderer<PhotoTrapBlockEntity> renderer) {
		// GeckoLib consults this when it renders, so a change in hasCamera() shows up on the next
		// render without rebuilding anything.
		return animatable.hasCamera() ? FULL_MODEL : EMPTY_MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(PhotoTrapBlockEntity animatable,
			GeoRenderer<PhotoTrapBlockEntity> renderer) {
		// The texture uses the same test as the model, so the full texture is only ever paired
		// with the full geometry.
		return animatable.hasCamera() ? FULL_TEXTURE : EMPTY_TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(PhotoTrapBlockEntity animatable) {
		return ANIMATIONS;
	}

}
