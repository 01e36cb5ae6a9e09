// Stand-in for DataFixerUpper (Minecraft 1.21.4), not the real class.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonObject;

public final class MapCodec<A> {
    private final Function<JsonObject, A> decoder;

    private MapCodec(Function<JsonObject, A> decoder) {
        this.decoder = decoder;
    }

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>(json -> value);
    }

    /**
     * Returns the value directly; DataFixerUpper's decode returns a DataResult.
     */
    public A decode(JsonObject json) {
        return decoder.apply(json);
    }
}
