// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    /**
     * Unlike the game, no equals or hashCode: properties compare by identity.
     */
    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return clazz;
    }

    public abstract List<T> getPossibleValues();

    public String getName(T value) {
        return value.toString();
    }

    @Override
    public String toString() {
        return name + getPossibleValues();
    }
}
