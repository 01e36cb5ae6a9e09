// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.Block;

public final class ItemBlockRenderTypes {
    private ItemBlockRenderTypes() {
    }

    public static void setRenderLayer(Block block, RenderType type) {
    }
}
