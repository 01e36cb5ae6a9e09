/*
 * Sets the mod up at load time. The constructor hands each deferred register to the mod event bus
 * and sets up networking. It then subscribes this instance, so the bus later calls
 * registerAttributes, which gives both yeti entity types their attribute sets.
 */
package ru.dalbera.photoscreen;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import ru.dalbera.photoscreen.entity.BabyYetiEntity;
import ru.dalbera.photoscreen.entity.YetiEntity;
import ru.dalbera.photoscreen.network.ModNetwork;
import ru.dalbera.photoscreen.registry.ModBlockEntities;
import ru.dalbera.photoscreen.registry.ModBlocks;
import ru.dalbera.photoscreen.registry.ModCreativeTabs;
import ru.dalbera.photoscreen.registry.ModDataComponents;
import ru.dalbera.photoscreen.registry.ModEntities;
import ru.dalbera.photoscreen.registry.ModItems;

/**
 * The mod's entry point. It hands the registers to the mod bus and sets up the network channel.
 */
@Mod("photoscreen")
public final class PhotoScreenMod {
    public PhotoScreenMod(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();
        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModBlockEntities.register(modBus);
        ModEntities.register(modBus);
        ModCreativeTabs.register(modBus);
        ModDataComponents.register(modBus);
        ModNetwork.register();
        // Subscribing the instance rather than the class is what lets the non-static
        // registerAttributes receive the event.
        modBus.register(this);
    }

    @SubscribeEvent
    public void registerAttributes(EntityAttributeCreationEvent event) {
        // A living entity type needs an attribute entry here to be created; each builder from
        // createAttributes is built into the final set.
        event.put(ModEntities.YETI.get(), YetiEntity.createAttributes().build());
        event.put(ModEntities.BABY_YETI.get(), BabyYetiEntity.createAttributes().build());
    }
}
