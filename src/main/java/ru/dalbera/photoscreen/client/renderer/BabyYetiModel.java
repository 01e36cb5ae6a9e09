/*
 * Supplies GeckoLib with the geometry, texture and animation locations for the baby yeti entity,
 * all in the photoscreen namespace. Each getter ignores its entity and renderer arguments and
 * returns one shared constant, so every baby yeti draws and animates with the same three assets.
 */
package ru.dalbera.photoscreen.client.renderer;

import net.minecraft.resources.ResourceLocation;

import ru.dalbera.photoscreen.entity.BabyYetiEntity;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public class BabyYetiModel extends GeoModel<BabyYetiEntity> {
    /**
     * Built once when the class loads and resolved inside the photoscreen namespace, so a renamed
     * asset file must be renamed here too.
     */
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("photoscreen", "geo/baby_yeti.geo.json");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("photoscreen", "textures/entity/baby_yeti.png");
    private static final ResourceLocation ANIMATIONS =
            ResourceLocation.fromNamespaceAndPath("photoscreen", "animations/baby_yeti.animation.json");

    @Override
    public ResourceLocation getModelResource(BabyYetiEntity animatable, GeoRenderer<BabyYetiEntity> renderer) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(BabyYetiEntity animatable, GeoRenderer<BabyYetiEntity> renderer) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(BabyYetiEntity animatable) {
        return ANIMATIONS;
    }
}
