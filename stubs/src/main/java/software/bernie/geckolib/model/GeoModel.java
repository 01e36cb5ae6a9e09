// Stand-in for GeckoLib (Minecraft 1.21.4), not the real class.
package software.bernie.geckolib.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public abstract class GeoModel<T extends GeoAnimatable> {
    // Baked once per geo file, shared like the game's model cache.
    public static final Map<ResourceLocation, BakedGeoModel> BAKED_MODELS = new ConcurrentHashMap<>();

    public abstract ResourceLocation getModelResource(T animatable, @Nullable GeoRenderer<T> renderer);

    public abstract ResourceLocation getTextureResource(T animatable, @Nullable GeoRenderer<T> renderer);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /**
     * The geo file is read from the classpath on first use here, whereas GeckoLib takes it from a
     * cache filled at resource reload.
     */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return BAKED_MODELS.computeIfAbsent(location, GeoModel::loadModel);
    }

    /**
     * This only runs each controller's handler, and unlike GeckoLib it reads no keyframes and
     * applies none to bones.
     */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> controller : manager.getAnimationControllers().values())
            controller.process(animationState);
    }

    private static BakedGeoModel loadModel(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path);
        if (in == null)
            throw new IllegalArgumentException("Unable to find GeckoLib model " + location);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return BakedGeoModel.parse(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
