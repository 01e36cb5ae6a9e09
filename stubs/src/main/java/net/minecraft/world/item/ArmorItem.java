// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.Level;

// Durability = the type's unit x the material's durability; use swaps it with the worn piece.
public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final ArmorType type;

    public ArmorItem(ArmorMaterial material, ArmorType type, Properties properties) {
        // Sets only durability; the game's constructor also applies the material's equippable,
        // attribute, enchantable and repairable properties.
        super(properties.durability(type.getDurability(material.durability())));
        this.material = material;
        this.type = type;
    }

    public int getDefense() {
        return material.defense().getOrDefault(type, 0);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        EquipmentSlot slot = type.getSlot();
        ItemStack worn = player.getItemBySlot(slot);
        player.setItemSlot(slot, player.getItemInHand(hand));
        player.setItemInHand(hand, worn);
        return InteractionResult.SUCCESS_SERVER;
    }
}
