/*
 * Declares the mod's block entity types in a deferred register under the photoscreen namespace,
 * and register attaches that register to the mod event bus. PHOTO_TRAP ties its entity to the one
 * photo trap block. SIMPLE_GEO_BLOCK shares a single entity type among three blocks from
 * ModBlocks.
 */
package ru.dalbera.photoscreen.registry;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ru.dalbera.photoscreen.block.entity.PhotoTrapBlockEntity;
import ru.dalbera.photoscreen.block.entity.SimpleGeoBlockEntity;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "photoscreen");

    /**
     * The supplier calls get() on ModBlocks entries, so it must run only after blocks exist; the
     * deferred register delays it until the block entity type registry is filled.
     */
    public static final RegistryObject<BlockEntityType<PhotoTrapBlockEntity>> PHOTO_TRAP =
            BLOCK_ENTITIES.register("photo_trap", () -> new BlockEntityType<>(
                    PhotoTrapBlockEntity::new,
                    Set.<Block>of(ModBlocks.PHOTO_TRAP.get())
            ));

    public static final RegistryObject<BlockEntityType<SimpleGeoBlockEntity>> SIMPLE_GEO_BLOCK =
            BLOCK_ENTITIES.register("simple_geo_block", () -> new BlockEntityType<>(
                    SimpleGeoBlockEntity::new,
                    Set.<Block>of(ModBlocks.YETI_FUR.get(), ModBlocks.YETI_FOOTPRINT.get(), ModBlocks.DEER_CARCASS.get())
            ));

    private ModBlockEntities() {
    }

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
    }
}
