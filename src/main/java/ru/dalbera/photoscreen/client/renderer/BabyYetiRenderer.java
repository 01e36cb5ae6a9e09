/*
 * Draws baby yeti entities through GeckoLib's entity renderer, using a new BabyYetiModel for
 * assets and a 0.35 shadow radius.
 */
package ru.dalbera.photoscreen.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import ru.dalbera.photoscreen.entity.BabyYetiEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BabyYetiRenderer extends GeoEntityRenderer<BabyYetiEntity> {
    public BabyYetiRenderer(EntityRendererProvider.Context context) {
        super(context, new BabyYetiModel());
        this.shadowRadius = 0.35f;
    }
}
