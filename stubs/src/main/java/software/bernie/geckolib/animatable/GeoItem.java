// Stand-in for GeckoLib (Minecraft 1.21.4), not the real class.
package software.bernie.geckolib.animatable;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public interface GeoItem extends SingletonGeoAnimatable {
    // Not persistent: the id lives on the stack (and its copies) only while the game runs.
    DataComponentType<Long> STACK_ANIMATABLE_ID = DataComponentType.<Long>builder().build();
    AtomicLong NEXT_ID = new AtomicLong();

    static long getId(ItemStack stack) {
        Long id = stack.get(STACK_ANIMATABLE_ID);
        return id == null ? Long.MAX_VALUE : id;
    }

    static long getOrAssignId(ItemStack stack, ServerLevel level) {
        Long id = stack.get(STACK_ANIMATABLE_ID);
        if (id == null) {
            id = NEXT_ID.getAndIncrement();
            stack.set(STACK_ANIMATABLE_ID, id);
        }
        return id;
    }

    default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
    }
}
