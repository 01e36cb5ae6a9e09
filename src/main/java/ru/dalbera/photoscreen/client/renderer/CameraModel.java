/*
 * Points GeckoLib at the camera item's geometry, texture and animation files in the photoscreen
 * namespace. Each getter builds a new ResourceLocation on every call and ignores its arguments, so
 * every camera stack draws with the same assets.
 */
package ru.dalbera.photoscreen.client.renderer;

import net.minecraft.resources.ResourceLocation;

import ru.dalbera.photoscreen.item.CameraItem;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public class CameraModel extends GeoModel<CameraItem> {

    @Override
    public ResourceLocation getModelResource(CameraItem animatable, GeoRenderer<CameraItem> renderer) {
        return ResourceLocation.fromNamespaceAndPath("photoscreen", "geo/photoscreen.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CameraItem animatable, GeoRenderer<CameraItem> renderer) {
        return ResourceLocation.fromNamespaceAndPath("photoscreen", "textures/item/photoscreen.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CameraItem animatable) {
        return ResourceLocation.fromNamespaceAndPath("photoscreen", "animations/camera_anim.json");
    }
}
