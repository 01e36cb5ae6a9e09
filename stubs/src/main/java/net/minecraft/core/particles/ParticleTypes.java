// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType SNOWFLAKE = new SimpleParticleType("minecraft:snowflake");
    public static final SimpleParticleType CRIT = new SimpleParticleType("minecraft:crit");
    public static final SimpleParticleType DAMAGE_INDICATOR = new SimpleParticleType("minecraft:damage_indicator");
    public static final SimpleParticleType NOTE = new SimpleParticleType("minecraft:note");

    private ParticleTypes() {
    }
}
