/*
 * Renders the yeti through GeckoLib and adds a layer that draws its main-hand item at one finger
 * bone. The layer adjusts the pose before the base layer draws the item, using separate numbers
 * for goat horns.
 */
package ru.dalbera.photoscreen.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import ru.dalbera.photoscreen.entity.YetiEntity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class YetiRenderer extends GeoEntityRenderer<YetiEntity> {

	/**
	 * This must match a bone name in the yeti geometry file, or no held item is drawn.
	 */
	private static final String HELD_ITEM_BONE = "left_hand_middlefinger_1";

	public YetiRenderer(EntityRendererProvider.Context context) {
		super(context, new YetiModel());
		this.shadowRadius = 0.9F;
		addRenderLayer(new BlockAndItemGeoLayer<YetiEntity>(this) {
			@Override
			protected ItemStack getStackForBone(GeoBone bone, YetiEntity animatable) {
				ItemStack stack = animatable.getMainHandItem();
				// Returning null for every other bone, or for an empty hand, tells the layer to
				// draw nothing there.
				return HELD_ITEM_BONE.equals(bone.getName()) && !stack.isEmpty() ? stack : null;
			}

			@Override
			protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, YetiEntity animatable) {
				return ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
			}

			@Override
			protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, YetiEntity animatable,
					MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
				boolean horn = stack.is(Items.GOAT_HORN);
				// These transforms are applied to the bone's pose before super runs. A horn moves
				// by (0.1, 0.02, 0.02), turns X -72, Y 24 and Z 16 degrees, and scales by 0.95.
				// Other items use offsets of 0.04, rotations of -88, 10 and -10, and a scale of
				// 0.72.
				poseStack.translate(0.1D, horn ? 0.02D : 0.04D, horn ? 0.02D : 0.04D);
				poseStack.mulPose(Axis.XP.rotationDegrees(horn ? -72.0F : -88.0F));
				poseStack.mulPose(Axis.YP.rotationDegrees(horn ? 24.0F : 10.0F));
				poseStack.mulPose(Axis.ZP.rotationDegrees(horn ? 16.0F : -10.0F));
				float scale = horn ? 0.95F : 0.72F;
				poseStack.scale(scale, scale, scale);
				super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight,
						packedOverlay);
			}
		});
	}

}
