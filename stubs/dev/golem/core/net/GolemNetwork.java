// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.net.GolemNetwork, which no registry serves. Only what the mod calls.
package dev.golem.core.net;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Payloads between the sides. There is no wire: a payload sent is handed, in this process, to the
 * handler the receiving side registered for its id. A client-bound payload reaches the client of
 * this process when it is addressed to that client's player; a server-bound one reaches the server
 * of this process as sent by the server's copy of the client's player.
 */
public final class GolemNetwork {

    /** The client side of a received payload. */
    public record ClientContext(ClientLevel level, LocalPlayer player) {}

    private record Handler<P extends GolemPayload, C>(BiConsumer<P, C> handler) {
        @SuppressWarnings("unchecked")
        void handle(GolemPayload payload, Object context) {
            handler.accept((P) payload, (C) context);
        }
    }

    private static final Set<Identifier> TO_CLIENT = ConcurrentHashMap.newKeySet();
    private static final Map<Identifier, Handler<?, ClientContext>> CLIENT = new ConcurrentHashMap<>();
    private static final Map<Identifier, Handler<?, ServerPlayer>> SERVER = new ConcurrentHashMap<>();
    private static volatile Supplier<ClientContext> clientContext =
            () -> new ClientContext(Minecraft.getInstance().level, Minecraft.getInstance().player);

    private GolemNetwork() {}

    /** Declares a client-bound payload on both sides; its client handler is registered later. */
    public static <P extends GolemPayload> void declarePlayToClient(GolemCodec<P> codec) {
        TO_CLIENT.add(codec.id());
    }

    /** The client's handler of a client-bound payload. */
    public static <P extends GolemPayload> void registerPlayToClient(GolemCodec<P> codec, BiConsumer<P, ClientContext> handler) {
        TO_CLIENT.add(codec.id());
        if (CLIENT.putIfAbsent(codec.id(), new Handler<>(handler)) != null)
            throw new IllegalStateException("client handler for " + codec.id() + " registered twice");
    }

    /** The server's handler of a server-bound payload. */
    public static <P extends GolemPayload> void registerPlayToServer(GolemCodec<P> codec, BiConsumer<P, ServerPlayer> handler) {
        if (SERVER.putIfAbsent(codec.id(), new Handler<>(handler)) != null)
            throw new IllegalStateException("server handler for " + codec.id() + " registered twice");
    }

    /**
     * The server's handler of a payload it takes where the payload arrives, off the server thread;
     * it is told the sender's id only, as the player is the server thread's.
     */
    public static <P extends GolemPayload> void registerPlayToServerOffThread(GolemCodec<P> codec, BiConsumer<P, UUID> handler) {
        registerPlayToServer(codec, (payload, player) -> handler.accept(payload, player.getUUID()));
    }

    /** How the client's level and player are found when a payload reaches the client. */
    public static void setClientContextSupplier(Supplier<ClientContext> supplier) {
        clientContext = supplier;
    }

    /**
     * Hands the client handlers to the loader. Handlers take effect as they are registered, as
     * payloads never leave the process, so nothing waits here.
     */
    public static void flushClientRegistrations() {}

    public static <P extends GolemPayload> void sendToServer(GolemCodec<P> codec, P payload) {
        Handler<?, ServerPlayer> handler = SERVER.get(codec.id());
        if (handler == null) throw new IllegalStateException("no server handler for " + codec.id());
        ClientContext client = clientContext.get();
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        if (client == null || client.player() == null || server == null) return;
        ServerPlayer sender = server.getPlayerList().getPlayer(client.player().getUUID());
        if (sender != null) handler.handle(payload, sender);
    }

    public static <P extends GolemPayload> void sendToPlayer(ServerPlayer player, GolemCodec<P> codec, P payload) {
        if (!TO_CLIENT.contains(codec.id())) throw new IllegalStateException(codec.id() + " is not declared client-bound");
        Handler<?, ClientContext> handler = CLIENT.get(codec.id());
        if (handler == null) return;
        ClientContext client = clientContext.get();
        if (client != null && client.player() != null && client.player().getUUID().equals(player.getUUID()))
            handler.handle(payload, client);
    }

    /** To every player in the level, as the players that can see the position. */
    public static <P extends GolemPayload> void sendToTracking(ServerLevel level, BlockPos pos, GolemCodec<P> codec, P payload) {
        for (ServerPlayer player : level.players()) sendToPlayer(player, codec, payload);
    }
}
