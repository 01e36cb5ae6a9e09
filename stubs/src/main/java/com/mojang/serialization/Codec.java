// Stand-in for DataFixerUpper (Minecraft 1.21.4), not the real class.
package com.mojang.serialization;

// Marker only: saved item data keeps tag values as they are.
public interface Codec<A> {
}
