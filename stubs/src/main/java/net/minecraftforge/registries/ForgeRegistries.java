// Stand-in for Forge (Minecraft 1.21.4), not the real class.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    private static final Map<ResourceKey<?>, IForgeRegistry<?>> BY_KEY = new LinkedHashMap<>();
    public static final IForgeRegistry<Block> BLOCKS = boot(byKey(Registries.BLOCK), "net.minecraft.world.level.block.Blocks");
    public static final IForgeRegistry<Item> ITEMS = boot(byKey(Registries.ITEM), "net.minecraft.world.item.Items");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = byKey(Registries.BLOCK_ENTITY_TYPE);
    /**
     * These two have no bootstrap class, so vanilla block entity and entity types appear only if
     * something registers them. Forge's registries hold every vanilla entry.
     */
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = byKey(Registries.ENTITY_TYPE);

    private ForgeRegistries() {
    }

    private static <T> IForgeRegistry<T> boot(IForgeRegistry<T> registry, String bootstrapClass) {
        ((Simple<T>) registry).bootstrap = bootstrapClass;
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> IForgeRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (IForgeRegistry<T>) BY_KEY.computeIfAbsent(key, k -> new Simple<>());
    }

    // A registry by id; vanilla ids resolve after the class named by bootstrap (Blocks, Items) is initialised.
    static final class Simple<T> implements IForgeRegistry<T> {
        private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
        private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
        private String bootstrap;

        private void boot() {
            String name = bootstrap;
            if (name != null) {
                bootstrap = null;
                try {
                    Class.forName(name, true, ForgeRegistries.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        @Override
        public synchronized ResourceLocation getKey(T value) {
            boot();
            return ids.get(value);
        }

        @Override
        public synchronized T getValue(ResourceLocation key) {
            boot();
            // An unknown id gives null here, whereas Forge gives a defaulted registry's default
            // entry, such as air for blocks and items.
            return byId.get(key);
        }

        @Override
        public synchronized boolean containsKey(ResourceLocation key) {
            boot();
            return byId.containsKey(key);
        }

        @Override
        public synchronized Collection<T> getValues() {
            boot();
            return Collections.unmodifiableCollection(byId.values());
        }

        @Override
        public synchronized void register(ResourceLocation key, T value) {
            if (byId.containsKey(key)) {
                throw new IllegalStateException("Duplicate registration " + key);
            }
            byId.put(key, value);
            ids.put(value, key);
        }
    }
}
