// Stand-in for Forge (Minecraft 1.21.4), not the real class.
package net.minecraftforge.event.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class CustomPayloadEvent extends Event {
    public static class Context {
        private final ServerPlayer sender;
        private final Executor executor;

        public Context(ServerPlayer sender, Executor executor) {
            this.sender = sender;
            this.executor = executor;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            executor.execute(() -> {
                work.run();
                done.complete(null);
            });
            return done;
        }

        /**
         * Does nothing in this stub; Forge records the flag on the context.
         */
        public void setPacketHandled(boolean handled) {
        }
    }
}
