// Stand-in for Forge: net.minecraftforge.network.PayloadFlow, which no registry serves. Only what the mod calls.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** The payload types of one direction of a channel being built, each with its codec and handler. */
public final class PayloadFlow<B, P extends CustomPacketPayload> {
    private final Identifier name;
    private final Map<Identifier, PayloadChannel.Entry<?>> entries = new LinkedHashMap<>();

    PayloadFlow(Identifier name) {
        this.name = name;
    }

    /** Adds a payload type; its handler runs where the payload arrives, off the server thread. */
    @SuppressWarnings("unchecked")
    public <T extends P> PayloadFlow<B, P> add(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec,
            BiConsumer<T, CustomPayloadEvent.Context> handler) {
        if (entries.putIfAbsent(type.id(), new PayloadChannel.Entry<>((StreamCodec<Object, T>) codec, handler)) != null)
            throw new IllegalArgumentException("payload " + type.id() + " is already on channel " + name);
        return this;
    }

    public PayloadChannel<P> build() {
        return new PayloadChannel<>(name, entries);
    }
}
