// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.network.codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    // Placeholder: the one-JVM host shares item stacks between sides.
    public static final StreamCodec<FriendlyByteBuf, CompoundTag> COMPOUND_TAG = new StreamCodec<>() {
    };

    private ByteBufCodecs() {
    }
}
