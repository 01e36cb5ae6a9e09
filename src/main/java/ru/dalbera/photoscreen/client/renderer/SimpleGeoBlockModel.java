/*
 * Picks GeckoLib resources for placed simple block entities by reading the block from the entity's
 * current block state and matching it against the registered deer carcass and yeti footprint
 * blocks. A block matching neither gets the yeti fur model and texture. The paths are the same as
 * the item model's, so a placed block and its item draw the same geometry and texture. The
 * animation file is shared with the photo trap.
 */
package ru.dalbera.photoscreen.client.renderer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

import ru.dalbera.photoscreen.block.entity.SimpleGeoBlockEntity;
import ru.dalbera.photoscreen.registry.ModBlocks;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public class SimpleGeoBlockModel extends GeoModel<SimpleGeoBlockEntity> {

	private static final ResourceLocation YETI_FUR_MODEL = ResourceLocation.fromNamespaceAndPath("photoscreen",
			"geo/wool.geo.json");
	private static final ResourceLocation YETI_FOOTPRINT_MODEL = ResourceLocation.fromNamespaceAndPath(
			"photoscreen", "geo/footprint.geo.json");
	private static final ResourceLocation DEER_CARCASS_MODEL = ResourceLocation.fromNamespaceAndPath(
			"photoscreen", "geo/tusha.geo.json");
	private static final ResourceLocation YETI_FUR_TEXTURE = ResourceLocation.fromNamespaceAndPath(
			"photoscreen", "textures/block/yeti_fur.png");
	private static final ResourceLocation YETI_FOOTPRINT_TEXTURE = ResourceLocation.fromNamespaceAndPath(
			"photoscreen", "textures/block/yeti_footprint.png");
	private static final ResourceLocation DEER_CARCASS_TEXTURE = ResourceLocation.fromNamespaceAndPath(
			"photoscreen", "textures/block/deer_carcass.png");
	private static final ResourceLocation EMPTY_ANIMATIONS = ResourceLocation.fromNamespaceAndPath(
			"photoscreen", "animations/phototrap.animation.json");

	@Override
	public ResourceLocation getModelResource(SimpleGeoBlockEntity animatable,
			GeoRenderer<SimpleGeoBlockEntity> renderer) {
		// The block state decides the variant, not a stored field, so one block entity type can
		// serve all three blocks.
		Block block = animatable.getBlockState().getBlock();
		if (block == ModBlocks.DEER_CARCASS.get()) {
			return DEER_CARCASS_MODEL;
		}
		if (block == ModBlocks.YETI_FOOTPRINT.get()) {
			return YETI_FOOTPRINT_MODEL;
		}
		return YETI_FUR_MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(SimpleGeoBlockEntity animatable,
			GeoRenderer<SimpleGeoBlockEntity> renderer) {
		// The branch order and fallback match getModelResource. The two must change together, or a
		// block could pair one variant's geometry with another variant's texture.
		Block block = animatable.getBlockState().getBlock();
		if (block == ModBlocks.DEER_CARCASS.get()) {
			return DEER_CARCASS_TEXTURE;
		}
		if (block == ModBlocks.YETI_FOOTPRINT.get()) {
			return YETI_FOOTPRINT_TEXTURE;
		}
		return YETI_FUR_TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(SimpleGeoBlockEntity animatable) {
		return EMPTY_ANIMATIONS;
	}

}
