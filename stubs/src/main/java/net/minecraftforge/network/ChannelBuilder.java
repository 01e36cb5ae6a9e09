// Stand-in for Forge (Minecraft 1.21.4), not the real class.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;

public final class ChannelBuilder {
    private ChannelBuilder() {
    }

    public static ChannelBuilder named(ResourceLocation name) {
        return new ChannelBuilder();
    }

    /**
     * The version is ignored here, whereas Forge checks it against the remote side's version.
     */
    public ChannelBuilder networkProtocolVersion(int version) {
        return this;
    }

    public SimpleChannel simpleChannel() {
        return new SimpleChannel();
    }
}
