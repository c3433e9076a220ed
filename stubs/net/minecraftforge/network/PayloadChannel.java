// Stand-in for Forge: net.minecraftforge.network.PayloadChannel (and Forge's handling of the custom payloads the server receives), which no registry serves.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * A built channel of typed payloads. A server-bound payload the server receives is written by its
 * codec as the client writes it to the wire, read back as the server reads it, and handed to the
 * handler of its type with the sending player.
 */
public final class PayloadChannel<P extends CustomPacketPayload> {
    record Entry<T extends CustomPacketPayload>(StreamCodec<Object, T> codec, BiConsumer<T, CustomPayloadEvent.Context> handler) {}

    private static final Map<Identifier, Entry<?>> SERVERBOUND = new ConcurrentHashMap<>();

    static {
        ServerGamePacketListenerImpl.PAYLOAD_RECEIVERS.add(PayloadChannel::receive);
    }

    private final Identifier name;

    PayloadChannel(Identifier name, Map<Identifier, Entry<?>> entries) {
        this.name = name;
        entries.forEach((id, entry) -> {
            if (SERVERBOUND.putIfAbsent(id, entry) != null) throw new IllegalStateException("payload " + id + " is on two channels");
        });
    }

    public Identifier getName() {
        return name;
    }

    /** Takes a payload the server received when a channel carries its type. */
    private static boolean receive(ServerGamePacketListenerImpl listener, CustomPacketPayload payload) {
        Entry<?> entry = SERVERBOUND.get(payload.type().id());
        if (entry == null) return false;
        receive(entry, listener, payload);
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void receive(Entry<T> entry, ServerGamePacketListenerImpl listener,
            CustomPacketPayload payload) {
        RegistryFriendlyByteBuf wire = new RegistryFriendlyByteBuf(Unpooled.buffer(),
                listener.getPlayer().level().registryAccess());
        try {
            entry.codec().encode(wire, (T) payload);
            entry.handler().accept(entry.codec().decode(wire), new CustomPayloadEvent.Context(listener.getPlayer()));
        } finally {
            wire.release();
        }
    }
}
