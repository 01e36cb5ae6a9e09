// Stand-in for GeckoLib (Minecraft 1.21.4), not the real class.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    @Nullable
    protected RawAnimation currentRawAnimation;
    @Nullable
    protected String triggeredAnimationName;

    /**
     * The animatable and transitionTickTime are ignored here, while GeckoLib blends into each new
     * animation over that many ticks.
     */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.name = name;
        this.stateHandler = animationHandler;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null)
            return false;
        currentRawAnimation = animation;
        triggeredAnimationName = animName;
        return true;
    }

    public void setAnimation(@Nullable RawAnimation animation) {
        currentRawAnimation = animation == null || animation.getAnimationStages().isEmpty() ? null : animation;
        triggeredAnimationName = null;
    }

    public void stop() {
        currentRawAnimation = null;
        triggeredAnimationName = null;
    }

    // Runs the handler each frame; a triggered animation plays over it until stopped or replaced.
    public PlayState process(AnimationState<T> state) {
        // A trigger here stays until stop or setAnimation, unlike GeckoLib, where a play-once
        // trigger hands control back to the handler when it ends.
        if (triggeredAnimationName != null)
            return PlayState.CONTINUE;
        PlayState result = stateHandler.handle(state.withController(this));
        if (result == PlayState.STOP)
            stop();
        return result;
    }

    public String getName() { return name; }
    public boolean isPlayingTriggeredAnimation() { return triggeredAnimationName != null; }
    @Nullable
    public String getTriggeredAnimationName() { return triggeredAnimationName; }

    @Nullable
    public String getCurrentAnimationName() {
        return currentRawAnimation == null ? null : currentRawAnimation.getAnimationStages().get(0).animationName();
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
