package com.selnera.packet.compat;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The wire form of payload type names, as a custom payload packet writes them ahead of the body. */
public final class PayloadTypeNames {

    private static final Map<CustomPacketPayload.Type<?>, byte[]> WIRE = new ConcurrentHashMap<>();

    private PayloadTypeNames() {}

    /** The type's id as a length-prefixed UTF-8 string. */
    public static byte[] wire(CustomPacketPayload.Type<?> type) {
        return WIRE.computeIfAbsent(type, t -> {
            ByteBuf buf = Unpooled.buffer();
            try {
                new FriendlyByteBuf(buf).writeUtf(t.id().toString());
                byte[] bytes = new byte[buf.readableBytes()];
                buf.readBytes(bytes);
                return bytes;
            } finally {
                buf.release();
            }
        });
    }
}
