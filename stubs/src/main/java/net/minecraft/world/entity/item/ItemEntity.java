// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(level.getRandom().nextDouble() * 0.2D - 0.1D, 0.2D, level.getRandom().nextDouble() * 0.2D - 0.1D);
        setYRot(level.getRandom().nextFloat() * 360.0F);
        this.item = stack;
    }

    public ItemStack getItem() {
        return item;
    }

    // Falls (0.04 a tick), slides with friction, bounces a little on landing.
    @Override
    public void tick() {
        // No pickup delay, merging with nearby items or despawn timer exists here, unlike the
        // game's item entity.
        if (item.isEmpty()) {
            discard();
            return;
        }
        baseTick();
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, isNoGravity() ? v.y : v.y - 0.04D, v.z);
        move(getDeltaMovement());
        v = getDeltaMovement();
        double f = onGround() ? 0.6D * 0.98D : 0.98D;
        setDeltaMovement(v.x * f, v.y * 0.98D, v.z * f);
    }
}
