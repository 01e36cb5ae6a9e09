/*
 * Renders the simple block items through GeckoLib. Static display contexts get a fixed, shared
 * animation instance, while every other perspective keeps GeckoLib's usual instance.
 */
package ru.dalbera.photoscreen.client.renderer;

import net.minecraft.world.item.ItemDisplayContext;

import ru.dalbera.photoscreen.item.SimpleGeoBlockItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class SimpleGeoBlockItemRenderer extends GeoItemRenderer<SimpleGeoBlockItem> {

	public SimpleGeoBlockItemRenderer() {
		super(new SimpleGeoBlockItemModel());
	}

	@Override
	public long getInstanceId(SimpleGeoBlockItem animatable) {
		// Static display contexts share one fixed animation instance
		if (renderPerspective == ItemDisplayContext.GUI || renderPerspective == ItemDisplayContext.GROUND
				|| renderPerspective == ItemDisplayContext.FIXED) {
			return Long.MAX_VALUE - 1;
		}
		// Hand and head perspectives fall through to the default instance id from GeckoLib.
		return super.getInstanceId(animatable);
	}

}
