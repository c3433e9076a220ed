/*
 * Registers a clientbound payload type whose body of 2 to 1048576 bytes goes whole to
 * PneumoAccessLayout, with no variant dispatch. The handler turns the readable bytes into an
 * Unsafe base object and address, so the layout can read fields directly from either a heap or a
 * direct buffer. The payload is closed when decoding finishes or fails.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.PayloadHandlerThread;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.platform.Network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PacketFamilySyncRegistry {
    public static final CustomPacketPayload.Type<EncodedPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.parse("hbm:sr"));
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 1048576;
    public static final StreamCodec<ByteBuf, EncodedPayload> STREAM_CODEC = EncodedPayload.variableCodec(TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false);

    private PacketFamilySyncRegistry() {
    }

    public static void register() {
        Network.clientbound.add(new Network.Registration<>(TYPE, STREAM_CODEC, PacketFamilySyncRegistry::handle, PayloadHandlerThread.MAIN));
    }

    /**
     * Closing in finally releases the payload even when the layout throws a DecoderException for
     * malformed input.
     */
    private static void handle(EncodedPayload payload, PayloadHandlerContext context) {
        try {
            receive(payload.buffer(), context);
        } finally {
            payload.close();
        }
    }

    public static void receive(ByteBuf in, PayloadHandlerContext context) {
        int start = in.readerIndex();
        int readable = in.readableBytes();
        Object base;
        long address;
        // A heap buffer is addressed as its array plus the byte-array base offset, arrayOffset and
        // readerIndex. A direct buffer uses a null base with its absolute native address.
        if (in.hasArray()) {
            base = in.array();
            address = UnsafeHolder.BA_BASE + in.arrayOffset() + start;
        } else {
            base = null;
            address = in.memoryAddress() + start;
        }
        PneumoAccessLayout.receiveFields(in, context, base, address, start, readable);
    }
}
