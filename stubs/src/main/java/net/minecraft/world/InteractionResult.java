// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, SUCCESS_SERVER, CONSUME, PASS, FAIL
}
