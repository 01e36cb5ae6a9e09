// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Inventory;

// The host builds it on the client level with the server player's Inventory (one inventory for both sides).
public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, Inventory inventory) {
        super(level);
        setInventory(inventory);
    }
}
