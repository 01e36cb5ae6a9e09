// Stand-in for GeckoLib (Minecraft 1.21.4), not the real class.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    public static final String WAIT = "internal.wait";
    private final List<Stage> stages = new ArrayList<>();

    public static RawAnimation begin() { return new RawAnimation(); }
    public RawAnimation thenPlay(String animationName) { return then(animationName, LoopType.PLAY_ONCE, 0); }
    public RawAnimation thenLoop(String animationName) { return then(animationName, LoopType.LOOP, 0); }
    public RawAnimation thenPlayAndHold(String animationName) { return then(animationName, LoopType.HOLD_ON_LAST_FRAME, 0); }
    public RawAnimation thenWait(int ticks) { return then(WAIT, LoopType.PLAY_ONCE, ticks); }
    public List<Stage> getAnimationStages() { return stages; }
    public List<String> getAnimationNames() { return stages.stream().map(Stage::animationName).toList(); }

    private RawAnimation then(String animationName, LoopType loopType, int ticks) {
        stages.add(new Stage(animationName, loopType, ticks));
        return this;
    }

    @Override
    public boolean equals(Object o) { return o instanceof RawAnimation other && stages.equals(other.stages); }

    @Override
    public int hashCode() { return stages.hashCode(); }

    @Override
    public String toString() { return "RawAnimation" + stages; }

    public enum LoopType { PLAY_ONCE, LOOP, HOLD_ON_LAST_FRAME }

    public record Stage(String animationName, LoopType loopType, int additionalTicks) {
    }
}
