/*
 * Registers the mod's five blocks in a deferred register under the photoscreen namespace. Each
 * block is built lazily from a supplier with its own behaviour properties. register attaches the
 * register to the mod event bus, and the RegistryObject fields only hold values after that.
 * ModBlockEntities and the creative tab read these fields through get().
 */
package ru.dalbera.photoscreen.registry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ru.dalbera.photoscreen.block.DeerCarcassBlock;
import ru.dalbera.photoscreen.block.PhotoTrapBlock;
import ru.dalbera.photoscreen.block.YetiFootprintBlock;
import ru.dalbera.photoscreen.block.YetiFurBlock;
import ru.dalbera.photoscreen.block.YetiMarkBlock;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "photoscreen");

    /**
     * strength sets both destroy time and explosion resistance. noOcclusion stops the block from
     * hiding the faces of neighbouring blocks, so those faces are still drawn.
     */
    public static final RegistryObject<Block> PHOTO_TRAP =
            BLOCKS.register("photo_trap", () -> new PhotoTrapBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(1.2F)
                    .noOcclusion()));

    public static final RegistryObject<Block> YETI_FUR =
            BLOCKS.register("yeti_fur", () -> new YetiFurBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SNOW)
                    .strength(0.3F)
                    .sound(SoundType.WOOL)
                    .noOcclusion()));

    /**
     * noCollission lets entities walk through the footprint, and a strength of 0.1 makes it break
     * almost at once.
     */
    public static final RegistryObject<Block> YETI_FOOTPRINT =
            BLOCKS.register("yeti_footprint", () -> new YetiFootprintBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SNOW)
                    .strength(0.1F)
                    .sound(SoundType.SNOW)
                    .noCollission()
                    .noOcclusion()));

    public static final RegistryObject<Block> DEER_CARCASS =
            BLOCKS.register("deer_carcass", () -> new DeerCarcassBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.DIRT)
                    .strength(0.6F)
                    .sound(SoundType.MUD)
                    .noOcclusion())
            );

    /**
     * replaceable lets a placed block or fluid take this block's space instead of being refused.
     * Together with noCollission, the mark acts as a passable overlay.
     */
    public static final RegistryObject<Block> YETI_MARK =
            BLOCKS.register("yeti_mark", () -> new YetiMarkBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .strength(0.2F)
                    .sound(SoundType.WOOL)
                    .noCollission()
                    .noOcclusion()
                    .replaceable())
            );

    private ModBlocks() {
    }

    /**
     * Must be called with the mod event bus during setup, or the registry objects above never
     * receive values.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
    }
}
