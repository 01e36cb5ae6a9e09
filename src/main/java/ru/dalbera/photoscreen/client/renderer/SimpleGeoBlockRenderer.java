package ru.dalbera.photoscreen.client.renderer;

import ru.dalbera.photoscreen.block.entity.SimpleGeoBlockEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Draws the fur, footprint and carcass blocks with SimpleGeoBlockModel.
 */
public class SimpleGeoBlockRenderer extends GeoBlockRenderer<SimpleGeoBlockEntity> {
    public SimpleGeoBlockRenderer() {
        super(new SimpleGeoBlockModel());
    }
}
