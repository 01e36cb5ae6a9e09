// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class Util {
    private static final Executor DIRECT = Runnable::run;

    private Util() {
    }

    public static <T> T make(T object, Consumer<? super T> init) {
        init.accept(object);
        return object;
    }

    // One-JVM host: background work runs at once on the calling thread.
    public static Executor backgroundExecutor() {
        return DIRECT;
    }
}
