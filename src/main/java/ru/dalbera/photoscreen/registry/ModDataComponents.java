/*
 * Registers one item data component type, photo_tag, that carries a CompoundTag. register must be
 * called with the mod event bus before PHOTO_TAG can be used.
 */
package ru.dalbera.photoscreen.registry;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModDataComponents {
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "photoscreen");

    /**
     * persistent saves the tag with the item through CompoundTag.CODEC, and networkSynchronized
     * sends it to clients with the compound tag stream codec.
     */
    public static final RegistryObject<DataComponentType<CompoundTag>> PHOTO_TAG =
            DATA_COMPONENTS.register("photo_tag", () -> DataComponentType.<CompoundTag>builder()
                    .persistent(CompoundTag.CODEC)
                    .networkSynchronized(ByteBufCodecs.COMPOUND_TAG)
                    .build());

    private ModDataComponents() {
    }

    public static void register(IEventBus modBus) {
        DATA_COMPONENTS.register(modBus);
    }
}
