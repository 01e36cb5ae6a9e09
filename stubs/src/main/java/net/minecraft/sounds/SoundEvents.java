// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.sounds;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent SNOWBALL_THROW = create("entity.snowball.throw");
    /**
     * Direct holders here; the game's are registry references.
     */
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = Holder.direct(create("item.armor.equip_leather"));
    public static final List<Holder<SoundEvent>> GOAT_HORN_SOUND_VARIANTS = IntStream.range(0, 8)
            .mapToObj(i -> Holder.direct(create("item.goat_horn.sound." + i))).toList();

    private SoundEvents() {
    }

    private static SoundEvent create(String name) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
    }
}
