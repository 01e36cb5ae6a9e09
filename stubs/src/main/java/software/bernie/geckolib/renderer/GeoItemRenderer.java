// Stand-in for GeckoLib (Minecraft 1.21.4), not the real class.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends Item & GeoAnimatable> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    public final List<RenderCall> renderCalls = new ArrayList<>();
    protected ItemStack currentItemStack = ItemStack.EMPTY;
    protected ItemDisplayContext renderPerspective = ItemDisplayContext.NONE;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() { return model; }
    @Override
    public long getInstanceId(T animatable) { return GeoItem.getId(currentItemStack); }
    @Override
    public List<RenderCall> getRenderCalls() { return renderCalls; }

    // Render entry (the game's item render call): sets the stack and perspective, then draws.
    @SuppressWarnings("unchecked")
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        currentItemStack = stack;
        renderPerspective = displayContext;
        // Every display context is drawn the same way here, while GeckoLib takes its own path for
        // the GUI context and first centres the model in the item's block space.
        renderGeo(poseStack, (T) stack.getItem(), bufferSource, 0, packedLight, false);
    }
}
