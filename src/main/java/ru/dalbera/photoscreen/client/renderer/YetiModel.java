/*
 * Gives GeckoLib fixed resource locations for the yeti entity: one geometry file, one texture and
 * one animation file. Every yeti shares them, since no method looks at the entity passed in.
 */
package ru.dalbera.photoscreen.client.renderer;

import net.minecraft.resources.ResourceLocation;

import ru.dalbera.photoscreen.entity.YetiEntity;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public class YetiModel extends GeoModel<YetiEntity> {

	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("photoscreen",
			"geo/yeti.geo.json");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("photoscreen",
			"textures/entity/yeti.png");
	/**
	 * GeckoLib looks up the animations that the yeti's controllers request in this file.
	 */
	private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("photoscreen",
			"animations/yeti.animation.json");

	@Override
	public ResourceLocation getModelResource(YetiEntity animatable, GeoRenderer<YetiEntity> renderer) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(YetiEntity animatable, GeoRenderer<YetiEntity> renderer) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(YetiEntity animatable) {
		return ANIMATIONS;
	}

}
