// Stand-in for Forge (Minecraft 1.21.4), not the real class.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

// One JVM: a message is encoded, decoded into a fresh object and handled on the other side at once.
public class SimpleChannel {
    // Set by the host: the server side of the local client's player, and where each side's work runs.
    public static Supplier<ServerPlayer> localServerPlayer = () -> null;
    public static Executor serverExecutor = Runnable::run;
    public static Executor clientExecutor = Runnable::run;
    public static final List<Sent> SENT = new ArrayList<>();

    public record Sent(Class<?> type, int size, NetworkDirection direction, boolean delivered) {
    }

    private final Map<Class<?>, MessageBuilder<?>> messages = new LinkedHashMap<>();

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    public SimpleChannel build() {
        return this;
    }

    public Map<Class<?>, MessageBuilder<?>> getMessages() {
        return messages;
    }

    @SuppressWarnings("unchecked")
    public <M> void send(M message, PacketDistributor.PacketTarget target) {
        MessageBuilder<M> spec = (MessageBuilder<M>) messages.get(message.getClass());
        if (spec == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        }
        if (spec.direction != target.direction()) {
            throw new IllegalStateException(message.getClass().getSimpleName() + " is " + spec.direction);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        spec.encoder.accept(message, buffer);
        int size = buffer.readableBytes();
        boolean toServer = target.direction() == NetworkDirection.PLAY_TO_SERVER;
        ServerPlayer local = localServerPlayer.get();
        // A client-bound message reaches only the local client's player.
        boolean delivered = toServer || (target.player() != null && target.player() == local);
        SENT.add(new Sent(message.getClass(), size, target.direction(), delivered));
        // A client-bound message for any player other than the local one is only recorded in SENT
        // and dropped. Forge would send it over that player's connection.
        if (!delivered) {
            return;
        }
        // Decoding and handling happen on the calling thread at once. In Forge the bytes cross the
        // connection, and the handler runs later on a network thread.
        M copy = spec.decoder.apply(buffer);
        CustomPayloadEvent.Context context = new CustomPayloadEvent.Context(toServer ? local : null,
                toServer ? serverExecutor : clientExecutor);
        spec.consumer.accept(copy, context);
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        public final Class<M> type;
        public final int id;
        public final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, CustomPayloadEvent.Context> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumer(BiConsumer<M, CustomPayloadEvent.Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public SimpleChannel add() {
            for (MessageBuilder<?> other : channel.messages.values()) {
                if (other.id == id) {
                    throw new IllegalStateException("Duplicate message id " + id);
                }
            }
            channel.messages.put(type, this);
            return channel;
        }
    }
}
