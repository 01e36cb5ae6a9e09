/*
 * Resolves GeckoLib resources for the item form of three simple blocks by comparing the item's
 * block against the registered deer carcass and yeti footprint blocks. Any other block, including
 * the yeti fur one, falls back to the fur resources. All three share one animation file, the same
 * path the photo trap model uses.
 */
package ru.dalbera.photoscreen.client.renderer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

import ru.dalbera.photoscreen.item.SimpleGeoBlockItem;
import ru.dalbera.photoscreen.registry.ModBlocks;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public class SimpleGeoBlockItemModel extends GeoModel<SimpleGeoBlockItem> {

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
	public ResourceLocation getModelResource(SimpleGeoBlockItem animatable, GeoRenderer<SimpleGeoBlockItem> renderer) {
		// Identity comparison works because each registered block exists as a single instance. The
		// ModBlocks entries are resolved through get() at call time, so this must run after
		// registration has completed.
		Block block = animatable.getBlock();
		if (block == ModBlocks.DEER_CARCASS.get()) return DEER_CARCASS_MODEL;
		if (block == ModBlocks.YETI_FOOTPRINT.get()) return YETI_FOOTPRINT_MODEL;
		return YETI_FUR_MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(SimpleGeoBlockItem animatable,
			GeoRenderer<SimpleGeoBlockItem> renderer) {
		// This mirrors the branch order of getModelResource, so a given block gets a matching
		// model and texture pair. Adding a block means adding a branch to both methods.
		Block block = animatable.getBlock();
		if (block == ModBlocks.DEER_CARCASS.get()) return DEER_CARCASS_TEXTURE;
		if (block == ModBlocks.YETI_FOOTPRINT.get()) return YETI_FOOTPRINT_TEXTURE;
		return YETI_FUR_TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(SimpleGeoBlockItem animatable) {
		return EMPTY_ANIMATIONS;
	}

}
