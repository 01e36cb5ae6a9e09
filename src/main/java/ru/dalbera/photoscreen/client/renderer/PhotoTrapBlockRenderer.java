/*
 * GeckoLib block renderer for the photo trap, built on PhotoTrapModel. Before each render it
 * shifts the model toward the face the block is mounted on, and forces full brightness while the
 * block entity reports it is flashing. It then hands the adjusted pose and light to the standard
 * pre-render.
 */
package ru.dalbera.photoscreen.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;

import ru.dalbera.photoscreen.block.PhotoTrapBlock;
import ru.dalbera.photoscreen.block.entity.PhotoTrapBlockEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class PhotoTrapBlockRenderer extends GeoBlockRenderer<PhotoTrapBlockEntity> {
    public PhotoTrapBlockRenderer() {
        super(new PhotoTrapModel());
    }

    @Override
    public void preRender(
            PoseStack poseStack,
            PhotoTrapBlockEntity animatable,
            BakedGeoModel model,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            int colour
    ) {
        Direction facing = animatable.getBlockState().getValue(PhotoTrapBlock.FACING);
        Direction attachedSide = facing.getOpposite();
        Vec3i normal = new Vec3i(attachedSide.getStepX(), attachedSide.getStepY(), attachedSide.getStepZ());
        // Shifts by 0.34 blocks along only the horizontal part of the attached side, so up and
        // down facings get no shift. This happens before super.preRender so it moves the whole
        // model.
        poseStack.translate(normal.getX() * 0.34D, 0.0D, normal.getZ() * 0.34D);
        // LightTexture.pack(15, 15) is full block and sky light, so the model renders fully lit
        // during a flash whatever its surroundings.
        int renderLight = animatable.isFlashing() ? LightTexture.pack(15, 15) : packedLight;
        super.preRender(
                poseStack,
                animatable,
                model,
                bufferSource,
                buffer,
                isReRender,
                partialTick,
                renderLight,
                packedOverlay,
                colour
        );
    }
}
