// Stand-in for Fabric: net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking (and Fabric's handling of the custom payloads the server receives), which no registry serves.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/**
 * The server's receivers of play payloads. A payload the server receives is written by the codec
 * its type was registered with, as the client writes it to the wire, read back as the server reads
 * it, and handed to the receiver of its type with the sending player.
 */
public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    static {
        ServerGamePacketListenerImpl.PAYLOAD_RECEIVERS.add(ServerPlayNetworking::receive);
    }

    private ServerPlayNetworking() {}

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** Where a received payload came from. */
    public interface Context {
        ServerPlayer player();
    }

    /** Registers the receiver of a type registered in {@link PayloadTypeRegistry#playC2S()}; false when one is registered. */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playC2S().codec(type.id()) == null)
            throw new IllegalArgumentException("payload type " + type.id() + " is not registered in PayloadTypeRegistry.playC2S()");
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    private static boolean receive(ServerGamePacketListenerImpl listener, CustomPacketPayload payload) {
        PlayPayloadHandler<?> handler = RECEIVERS.get(payload.type().id());
        if (handler == null) return false;
        receive(handler, PayloadTypeRegistry.playC2S().codec(payload.type().id()), listener.getPlayer(), payload);
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void receive(PlayPayloadHandler<T> handler, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec,
            ServerPlayer player, CustomPacketPayload payload) {
        StreamCodec<RegistryFriendlyByteBuf, T> typed = (StreamCodec<RegistryFriendlyByteBuf, T>) codec;
        RegistryFriendlyByteBuf wire = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.level().registryAccess());
        try {
            typed.encode(wire, (T) payload);
            T received = typed.decode(wire);
            handler.receive(received, () -> player);
        } finally {
            wire.release();
        }
    }
}
