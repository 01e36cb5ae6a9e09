// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Hands and armor live in the Inventory; setInventory lets a client player share the server player's one.
public class Player extends LivingEntity {
    private Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level) {
        super(EntityType.PLAYER, level);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1D);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0D);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    // The stand-in's players are right-handed.
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    public boolean isCreative() {
        // Creative comes from the instabuild ability here; the game's player reads its game mode.
        return abilities.instabuild;
    }

    @Override
    public boolean canBeSeenAsEnemy() {
        return super.canBeSeenAsEnemy() && !isSpectator() && !isCreative();
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // The source is ignored here, so even kill damage is blocked; the game lets sources that
        // bypass invulnerability through.
        return abilities.invulnerable || abilities.instabuild;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    @Override
    public float getViewYRot(float partialTick) {
        return getYRot();
    }

    // Throws the stack from the eyes along the view (or in a random direction).
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3D, getZ(), stack);
        if (!throwRandomly) {
            Vec3 look = getViewVector(1.0F);
            item.setDeltaMovement(look.x * 0.3D, look.y * 0.3D + 0.1D, look.z * 0.3D);
        }
        level().addFreshEntity(item);
        return item;
    }

    @Override
    public void tick() {
        cooldowns.tick();
        super.tick();
    }

    @Override
    protected void travel() {
        // A flying player does not move here at all; the game's player moves it at its flying
        // speed.
        if (!abilities.flying) {
            super.travel();
        }
    }
}
