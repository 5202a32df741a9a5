/*
 * Routes the mod's packet records through one host-installed Channel and hands arriving packets to
 * handlers chosen by the packet's exact runtime class. install must run before any send, or
 * channel() throws; a handler must be registered before a packet of its type arrives, or receiving
 * it throws. Registering the same type again replaces the earlier handler. The two handler maps
 * and the channel are static, so every caller in the process shares them.
 */
package grill24.fishtastic.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

/**
 * The mod's packets between client and server: one handler per packet type on each side, carried
 * over a channel that the host installs.
 */
public final class FishtasticTransport {
    private FishtasticTransport() {}

    /** How the host carries packets; it hands each arriving one to {@link #receiveOnServer} or {@link #receiveOnClient}. */
    public interface Channel {
        void toServer(Record packet);

        void toPlayer(ServerPlayer player, Record packet);
    }

    /**
     * Handlers are stored with the erased Record type; the wrapping lambdas cast back, and the
     * cast holds because lookup is by the packet's own class, which for a record is always exactly
     * the registered type.
     */
    private static final Map<Class<?>, BiConsumer<ServerPlayer, Record>> SERVER = new HashMap<>();
    private static final Map<Class<?>, Consumer<Record>> CLIENT = new HashMap<>();
    /**
     * Static and unsynchronised; a later install replaces the channel for every send after it.
     */
    private static Channel channel;

    public static void install(Channel hostChannel) {
        channel = hostChannel;
    }

    public static <T extends Record> void registerServer(Class<T> type, BiConsumer<ServerPlayer, T> handler) {
        // Wraps the typed handler so receiveOnServer can call it with a plain Record.
        SERVER.put(type, (player, packet) -> handler.accept(player, type.cast(packet)));
    }

    public static <T extends Record> void registerClient(Class<T> type, Consumer<T> handler) {
        CLIENT.put(type, packet -> handler.accept(type.cast(packet)));
    }

    public static void sendToServer(Record packet) {
        channel().toServer(packet);
    }

    public static void sendToPlayer(ServerPlayer player, Record packet) {
        channel().toPlayer(player, packet);
    }

    public static void receiveOnServer(ServerPlayer sender, Record packet) {
        // The sender is passed through so a handler can answer with sendToPlayer.
        handler(SERVER, packet).accept(sender, packet);
    }

    public static void receiveOnClient(Record packet) {
        handler(CLIENT, packet).accept(packet);
    }

    private static Channel channel() {
        if (channel == null) throw new IllegalStateException("No channel installed");
        return channel;
    }

    private static <H> H handler(Map<Class<?>, H> handlers, Record packet) {
        // Exact-class lookup: a packet of an unregistered type gets no fallback handler and raises
        // the exception below.
        H handler = handlers.get(packet.getClass());
        if (handler == null) throw new IllegalStateException("No handler for " + packet.getClass().getSimpleName());
        return handler;
    }
}
