/*
 * Boots the mod once through the host in a run directory, then checks the count and identity of
 * what its registrars produced: registry contents, entity attributes, the photo data component,
 * the creative tab, network messages, event subscribers, key mappings and renderers. Every
 * assertion reads static registries and event collections filled during that single construction,
 * so nothing else needs to be kept. The counts are fixed numbers and must be updated whenever a
 * registration is added or removed.
 */
package ru.dalbera.photoscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

import ru.dalbera.photoscreen.network.ModNetwork;
import ru.dalbera.photoscreen.registry.ModBlockEntities;
import ru.dalbera.photoscreen.registry.ModBlocks;
import ru.dalbera.photoscreen.registry.ModCreativeTabs;
import ru.dalbera.photoscreen.registry.ModDataComponents;
import ru.dalbera.photoscreen.registry.ModEntities;
import ru.dalbera.photoscreen.registry.ModItems;
import ru.dalbera.photoscreen.world.FlashLights;

import standin.Host;

/** The host loads the mod and everything it registers is there. */
class ModLoadTest {
    @Test
    void loadsEverything() {
        // Constructing the host is what loads the mod; the object itself is discarded because
        // every later check reads the static state it filled.
        new Host(PhotoScreenMod.class, new File("target/run"));

        assertEquals(5, ModBlocks.BLOCKS.getEntries().size());
        assertEquals(14, ModItems.ITEMS.getEntries().size());
        // Each deferred item must resolve to the very object the global item registry holds under
        // its id, so registration reached the registry and not only the deferred list.
        for (RegistryObject<?> item : ModItems.ITEMS.getEntries()) {
            assertEquals(item.get(), ForgeRegistries.ITEMS.getValue(item.getId()));
        }
        assertEquals(2, ModBlockEntities.BLOCK_ENTITIES.getEntries().size());
        assertEquals(2, ModEntities.ENTITIES.getEntries().size());
        // Both entity types must appear in the attribute map the creation event collects, looked
        // up by their resolved type objects.
        assertTrue(EntityAttributeCreationEvent.ATTRIBUTES.containsKey(ModEntities.YETI.get()));
        assertTrue(EntityAttributeCreationEvent.ATTRIBUTES.containsKey(ModEntities.BABY_YETI.get()));
        assertNotNull(ForgeRegistries.byKey(Registries.DATA_COMPONENT_TYPE)
                .getValue(ResourceLocation.fromNamespaceAndPath("photoscreen", "photo_tag")));
        // The lookup by namespaced id must find the component, and it must be the same object the
        // mod's holder resolves to.
        assertEquals(ModDataComponents.PHOTO_TAG.get(), ForgeRegistries.byKey(Registries.DATA_COMPONENT_TYPE)
                .getValue(ResourceLocation.fromNamespaceAndPath("photoscreen", "photo_tag")));

        // The tab lists every item in registration order: position i of the tab must hold the item
        // of the i-th deferred entry, so reordering registrations reorders the tab.
        List<ItemStack> tab = ModCreativeTabs.PHOTO_SCREEN.get().getDisplayItems();
        assertEquals(14, tab.size());
        for (int i = 0; i < 14; i++) {
            assertEquals(ModItems.ITEMS.getEntries().stream().toList().get(i).get(), tab.get(i).getItem());
        }
        assertEquals(ModItems.CAMERA.get(), ModCreativeTabs.PHOTO_SCREEN.get().getIconItem().getItem());

        // Five packet types on the channel and six event subscribers, one of which must be the
        // flash-light class.
        assertEquals(5, ModNetwork.CHANNEL.getMessages().size());
        assertEquals(6, StandInLoader.SUBSCRIBERS.size());
        assertTrue(StandInLoader.SUBSCRIBERS.contains(FlashLights.class));
        // Compared as an ordered list of translation keys, so the registration order of the two
        // mappings matters.
        assertEquals(List.of("key.photoscreen.open_settings", "key.photoscreen.open_trap_settings"),
                RegisterKeyMappingsEvent.MAPPINGS.stream().map(mapping -> mapping.getName()).toList());
        assertEquals(2, EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS.size());
        assertEquals(2, EntityRenderersEvent.RegisterRenderers.ENTITY_RENDERERS.size());
        // The photo special model type must have a codec registered under photoscreen:photo.
        assertNotNull(SpecialModelRenderers.codec(ResourceLocation.fromNamespaceAndPath("photoscreen", "photo")));
    }
}
