/*
 * Draws yeti fur armor on top of a player model as an extra render layer. On each render call the
 * head, chest, legs and feet slots are checked in turn, and each slot holding a YetiFurArmorItem
 * is drawn through one shared renderer, prepared with the player, stack, slot and parent player
 * model. Slots holding anything else, including empty ones, draw nothing.
 */
package ru.dalbera.photoscreen.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import ru.dalbera.photoscreen.item.YetiFurArmorItem;

public class YetiFurArmorLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * One texture serves every armor piece, whatever the slot.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("photoscreen", "textures/models/armor/yeti_fur_armor.png");

    private final YetiFurArmorRenderer renderer = new YetiFurArmorRenderer();

    public YetiFurArmorLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    /**
     * The animation arguments are not passed on; each slot draw uses only the pose, buffers and
     * light.
     */
    @Override
    public void render(PoseStack pose, MultiBufferSource bufferSource, int light,
                       AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTicks,
                       float ageInTicks, float netHeadYaw, float headPitch) {

        renderSlot(player, EquipmentSlot.HEAD, pose, bufferSource, light);
        renderSlot(player, EquipmentSlot.CHEST, pose, bufferSource, light);
        renderSlot(player, EquipmentSlot.LEGS, pose, bufferSource, light);
        renderSlot(player, EquipmentSlot.FEET, pose, bufferSource, light);
    }

    private void renderSlot(AbstractClientPlayer player, EquipmentSlot slot,
                            PoseStack pose, MultiBufferSource bufferSource, int light) {
        ItemStack stack = player.getItemBySlot(slot);
        // An empty slot fails this test too, so it returns before any buffer is requested.
        if (!(stack.getItem() instanceof YetiFurArmorItem)) return;

        // The one renderer is shared by all four slots, so it is prepared again here with this slot
        // and stack before each draw.
        renderer.prepForRender(player, stack, slot, this.getParentModel());

        // The cutout type drops transparent texels, and no culling keeps back faces visible.
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // NO_OVERLAY skips the damage tint, and the all-ones color draws the texture at its own
        // colors and full alpha.
        renderer.renderToBuffer(pose, buffer, light, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
    }
}
