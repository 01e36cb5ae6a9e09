/*
 * Draws the yeti fur armor with GeckoLib's armor renderer, backed by a new YetiFurArmorModel for
 * each renderer instance.
 */
package ru.dalbera.photoscreen.client.renderer;

import ru.dalbera.photoscreen.item.YetiFurArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class YetiFurArmorRenderer extends GeoArmorRenderer<YetiFurArmorItem> {

	public YetiFurArmorRenderer() {
		super(new YetiFurArmorModel());
	}

}
