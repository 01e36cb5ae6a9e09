// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.renderer.special;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class SpecialModelRenderers {
    private static final ExtraCodecs.LateBoundIdMapper<ResourceLocation, MapCodec<? extends SpecialModelRenderer.Unbaked>> ID_MAPPER =
            new ExtraCodecs.LateBoundIdMapper<>();

    private SpecialModelRenderers() {
    }

    public static MapCodec<? extends SpecialModelRenderer.Unbaked> codec(ResourceLocation id) {
        return ID_MAPPER.getValue(id);
    }

    /** Host: bakes the special renderer named by assets/<ns>/items/<path>.json ("minecraft:special"), or null. */
    public static SpecialModelRenderer<?> forItem(ResourceLocation item, EntityModelSet modelSet) throws IOException {
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(item.getNamespace(), "items/" + item.getPath() + ".json");
        Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(file);
        if (resource.isEmpty()) {
            return null;
        }
        JsonObject model;
        try (InputStream stream = resource.get().open()) {
            model = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("model");
        }
        // Only a top-level model whose type reads exactly "minecraft:special" is found; the game
        // also takes "special" and specials nested in other model types.
        if (!"minecraft:special".equals(model.get("type").getAsString())) {
            return null;
        }
        JsonObject special = model.getAsJsonObject("model");
        MapCodec<? extends SpecialModelRenderer.Unbaked> codec = codec(ResourceLocation.parse(special.get("type").getAsString()));
        return codec == null ? null : codec.decode(special).bake(modelSet);
    }

    /** Host: draws a stack with a baked special renderer. */
    public static <T> void render(SpecialModelRenderer<T> renderer, ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        // Glint is always false here; the game passes whether the stack has foil.
        renderer.render(renderer.extractArgument(stack), context, poseStack, bufferSource, packedLight, OverlayTexture.NO_OVERLAY, false);
    }
}
