// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.phys.Vec3;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<Vec3> RAM_TARGET = new MemoryModuleType<>("ram_target");
    private final String name;

    public MemoryModuleType(String name) {
        this.name = name;
    }

    /**
     * Gives the bare name, while the game gives the registry key.
     */
    @Override
    public String toString() {
        return name;
    }
}
