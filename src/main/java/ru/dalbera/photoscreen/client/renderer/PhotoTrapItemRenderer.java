/*
 * Renders the photo trap item through GeckoLib with PhotoTrapItemModel, and picks which animation
 * instance each render uses from the current display perspective.
 */
package ru.dalbera.photoscreen.client.renderer;

import net.minecraft.world.item.ItemDisplayContext;

import ru.dalbera.photoscreen.item.PhotoTrapItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class PhotoTrapItemRenderer extends GeoItemRenderer<PhotoTrapItem> {
    public PhotoTrapItemRenderer() {
        super(new PhotoTrapItemModel());
    }

    @Override
    public long getInstanceId(PhotoTrapItem animatable) {
        // Static display contexts share a single animation instance
        if (renderPerspective == ItemDisplayContext.GUI
                || renderPerspective == ItemDisplayContext.GROUND
                || renderPerspective == ItemDisplayContext.FIXED) {
            return Long.MAX_VALUE;
        }
        // Other perspectives, such as held in hand, use the id GeckoLib gives the animatable, so
        // they animate apart from the shared instance.
        return super.getInstanceId(animatable);
    }
}
