// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.core.component;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Instrument;

public final class DataComponents {
    public static final DataComponentType<Holder<Instrument>> INSTRUMENT = DataComponentType.<Holder<Instrument>>builder().build();

    private DataComponents() {
    }
}
