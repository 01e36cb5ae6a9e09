// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.baseValue = baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    /**
     * Base only, while Minecraft adds modifiers in getValue.
     */
    public double getValue() {
        return baseValue;
    }
}
