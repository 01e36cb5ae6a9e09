/*
 * Points GeckoLib at the photo trap's geometry, texture and animation files for item rendering.
 * Each method returns the same fixed location whatever animatable or renderer is passed.
 */
package ru.dalbera.photoscreen.client.renderer;

import net.minecraft.resources.ResourceLocation;

import ru.dalbera.photoscreen.item.PhotoTrapItem;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public class PhotoTrapItemModel extends GeoModel<PhotoTrapItem> {
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("photoscreen", "geo/phototrap.geo.json");
    /**
     * The item uses the texture stored under the block textures folder.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("photoscreen", "textures/block/phototrap.png");
    private static final ResourceLocation ANIM =
            ResourceLocation.fromNamespaceAndPath("photoscreen", "animations/phototrap.animation.json");

    @Override
    public ResourceLocation getModelResource(PhotoTrapItem animatable, GeoRenderer<PhotoTrapItem> renderer) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(PhotoTrapItem animatable, GeoRenderer<PhotoTrapItem> renderer) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(PhotoTrapItem animatable) {
        return ANIM;
    }
}
