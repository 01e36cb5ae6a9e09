// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.entity.ai.attributes;

/**
 * Plain objects here, while Minecraft's fields are registered Holder<Attribute> entries.
 */
public final class Attributes {
    public static final Attribute ARMOR = new Attribute("attribute.name.armor", 0.0D);
    public static final Attribute ARMOR_TOUGHNESS = new Attribute("attribute.name.armor_toughness", 0.0D);
    public static final Attribute ATTACK_DAMAGE = new Attribute("attribute.name.attack_damage", 2.0D);
    public static final Attribute ATTACK_KNOCKBACK = new Attribute("attribute.name.attack_knockback", 0.0D);
    public static final Attribute FOLLOW_RANGE = new Attribute("attribute.name.follow_range", 32.0D);
    public static final Attribute KNOCKBACK_RESISTANCE = new Attribute("attribute.name.knockback_resistance", 0.0D);
    public static final Attribute MAX_HEALTH = new Attribute("attribute.name.max_health", 20.0D);
    public static final Attribute MOVEMENT_SPEED = new Attribute("attribute.name.movement_speed", 0.7D);
    public static final Attribute STEP_HEIGHT = new Attribute("attribute.name.step_height", 0.6D);

    private Attributes() {
    }
}
