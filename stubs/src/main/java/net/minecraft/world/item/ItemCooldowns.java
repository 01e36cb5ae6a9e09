// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

// Cooldowns per item, counted in this owner's ticks.
public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(ItemStack stack) {
        return getCooldownPercent(stack, 0.0F) > 0.0F;
    }

    public float getCooldownPercent(ItemStack stack, float partialTick) {
        int[] c = cooldowns.get(stack.getItem());
        if (c == null) {
            return 0.0F;
        }
        float left = c[1] - (tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, left / Math.max(1, c[1] - c[0])));
    }

    public void addCooldown(ItemStack stack, int ticks) {
        // Keyed by Item; the game keys by the stack's cooldown group.
        cooldowns.put(stack.getItem(), new int[]{tickCount, tickCount + ticks});
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(c -> c[1] <= tickCount);
    }
}
