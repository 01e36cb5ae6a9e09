/*
 * Mod-bus client registration: two key mappings, renderers for two block entities and two
 * entities, cutout layers for four blocks, and the photo special model renderer. The block layers
 * and the renderer registration are deferred through enqueueWork during client setup.
 */
package ru.dalbera.photoscreen.client;

import com.mojang.serialization.MapCodec;

import java.lang.reflect.Field;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ExtraCodecs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import ru.dalbera.photoscreen.client.renderer.BabyYetiRenderer;
import ru.dalbera.photoscreen.client.renderer.PhotoItemRenderer;
import ru.dalbera.photoscreen.client.renderer.PhotoTrapBlockRenderer;
import ru.dalbera.photoscreen.client.renderer.SimpleGeoBlockRenderer;
import ru.dalbera.photoscreen.client.renderer.YetiRenderer;
import ru.dalbera.photoscreen.registry.ModBlockEntities;
import ru.dalbera.photoscreen.registry.ModBlocks;
import ru.dalbera.photoscreen.registry.ModEntities;

@Mod.EventBusSubscriber(modid = "photoscreen", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(PhotoKeyMappings.OPEN_SETTINGS);
        event.register(PhotoKeyMappings.OPEN_TRAP_SETTINGS);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The factories ignore the context and build a new renderer each time.
        event.registerBlockEntityRenderer(ModBlockEntities.PHOTO_TRAP.get(), context -> new PhotoTrapBlockRenderer());
        event.registerBlockEntityRenderer(ModBlockEntities.SIMPLE_GEO_BLOCK.get(), context -> new SimpleGeoBlockRenderer());
        event.registerEntityRenderer(ModEntities.YETI.get(), YetiRenderer::new);
        event.registerEntityRenderer(ModEntities.BABY_YETI.get(), BabyYetiRenderer::new);
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // Cutout render type, so fully transparent texture pixels are skipped instead of drawn
            // solid.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.YETI_FUR.get(), RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.YETI_FOOTPRINT.get(), RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.DEER_CARCASS.get(), RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.YETI_MARK.get(), RenderType.cutout());
            registerPhotoSpecialRenderer();
        });
    }

    // The special renderer id mapper is private, so the photo renderer is added to it reflectively.
    @SuppressWarnings("unchecked")
    private static void registerPhotoSpecialRenderer() {
        // A missing or inaccessible field is rethrown as an unchecked IllegalStateException, so
        // the failure leaves setup instead of being swallowed.
        try {
            Field field = SpecialModelRenderers.class.getDeclaredField("ID_MAPPER");
            field.setAccessible(true);

            // Field.get returns Object, so this cast is unchecked; the annotation silences that
            // warning.
            ExtraCodecs.LateBoundIdMapper<ResourceLocation, MapCodec<? extends SpecialModelRenderer.Unbaked>> mapper =
                    (ExtraCodecs.LateBoundIdMapper<ResourceLocation, MapCodec<? extends SpecialModelRenderer.Unbaked>>) field.get(null);
            // Maps the id photoscreen:photo to the photo renderer's codec, so model data naming
            // that special type decodes with PhotoItemRenderer.Unbaked.
            mapper.put(ResourceLocation.fromNamespaceAndPath("photoscreen", "photo"), PhotoItemRenderer.Unbaked.MAP_CODEC);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Failed to register photo special renderer", exception);
        }
    }
}
