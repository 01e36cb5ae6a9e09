// Stand-in for GeckoLib (Minecraft 1.21.4), not the real class.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class GeoArmorRenderer<T extends Item & GeoAnimatable> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    public final List<RenderCall> renderCalls = new ArrayList<>();
    protected ItemStack currentStack = ItemStack.EMPTY;
    @Nullable
    protected EquipmentSlot currentSlot;

    public GeoArmorRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() { return model; }
    @Override
    public long getInstanceId(T animatable) { return GeoItem.getId(currentStack); }
    @Override
    public List<RenderCall> getRenderCalls() { return renderCalls; }

    /**
     * The entity and baseModel are ignored here, whereas GeckoLib keeps them and copies the base
     * humanoid model's part rotations onto the armor bones.
     */
    public void prepForRender(@Nullable Entity entity, ItemStack stack, @Nullable EquipmentSlot slot,
            @Nullable HumanoidModel<?> baseModel) {
        this.currentStack = stack;
        this.currentSlot = slot;
    }

    // Render entry for the worn piece set by prepForRender: only the slot's armor bones are drawn.
    @SuppressWarnings("unchecked")
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        renderGeo(poseStack, (T) currentStack.getItem(), bufferSource, 0, packedLight, false);
    }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, @Nullable MultiBufferSource bufferSource,
            @Nullable VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
            int renderColor) {
        GeoRenderer.super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight,
                packedOverlay, renderColor);
        List<String> shown = currentSlot == null ? List.of() : switch (currentSlot) {
            case HEAD -> List.of("armorHead");
            case CHEST -> List.of("armorBody", "armorRightArm", "armorLeftArm");
            case LEGS -> List.of("armorRightLeg", "armorLeftLeg");
            case FEET -> List.of("armorRightBoot", "armorLeftBoot");
            default -> List.of();
        };
        for (GeoBone bone : model.bonesByName().values())
            if (bone.getName().startsWith("armor"))
                bone.setHidden(!shown.contains(bone.getName()));
    }
}
