/*
 * Registers two mob entity types, the adult and the baby yeti, in a deferred register that
 * register attaches to the mod event bus. Each builder sets the hitbox size, client tracking range
 * and update interval. It then builds with a resource key that names the same id it is registered
 * under, and the two must stay in step.
 */
package ru.dalbera.photoscreen.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ru.dalbera.photoscreen.entity.BabyYetiEntity;
import ru.dalbera.photoscreen.entity.YetiEntity;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "photoscreen");

    /**
     * The hitbox is 1.35 wide and 3.15 tall. Clients track the entity within 12 chunks, and it is
     * synced every 2 ticks. The MONSTER category counts it toward the hostile mob cap.
     */
    public static final RegistryObject<EntityType<YetiEntity>> YETI =
            ENTITIES.register("yeti", () -> EntityType.Builder.of(YetiEntity::new, MobCategory.MONSTER)
                    .sized(1.35F, 3.15F)
                    .clientTrackingRange(12)
                    .updateInterval(2)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            ResourceLocation.fromNamespaceAndPath("photoscreen", "yeti"))));

    /**
     * The baby uses the CREATURE category, a smaller 0.8 by 0.95 hitbox and an 8-chunk tracking
     * range, and it is synced every 3 ticks.
     */
    public static final RegistryObject<EntityType<BabyYetiEntity>> BABY_YETI =
            ENTITIES.register("baby_yeti", () -> EntityType.Builder.of(BabyYetiEntity::new, MobCategory.CREATURE)
                    .sized(0.8F, 0.95F)
                    .clientTrackingRange(8)
                    .updateInterval(3)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            ResourceLocation.fromNamespaceAndPath("photoscreen", "baby_yeti"))));

    private ModEntities() {
    }

    public static void register(IEventBus modBus) {
        ENTITIES.register(modBus);
    }
}
