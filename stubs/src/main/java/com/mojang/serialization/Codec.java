// Stand-in for DataFixerUpper (Minecraft 1.21.4), not the real class.
package com.mojang.serialization;

import java.util.function.Function;

// Encodes a value to a plain saved form (e.g. a Tag) and back.
public interface Codec<A> {
    Object encode(A value);

    A decode(Object data);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object data) {
                return decoder.apply(data);
            }
        };
    }
}
