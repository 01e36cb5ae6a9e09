// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    private static final PlayerSkin DEFAULT_SKIN =
            new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"));

    protected AbstractClientPlayer(ClientLevel level) {
        super(level);
    }

    /**
     * Always the default wide skin; Minecraft looks up the player's own.
     */
    public PlayerSkin getSkin() {
        return DEFAULT_SKIN;
    }
}
