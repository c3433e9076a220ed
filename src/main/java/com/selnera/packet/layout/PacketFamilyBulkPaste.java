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

/**
 * C->S: bulk-paste payload. Codec:
 * {@code hbm:bl}.
 */
public final class PacketFamilyBulkPaste {
    public static final CustomPacketPayload.Type<EncodedPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.parse("hbm:bl"));

    /** Minimum total raw body bytes. */
    public static final int MIN_BODY_BYTES = 10;
    /** No practical upper bound on the raw body. */
    public static final int MAX_BODY_BYTES = Integer.MAX_VALUE;
    /**
     * Stream codec used by {@link Network} when wiring this family.
     */
    public static final StreamCodec<ByteBuf, EncodedPayload> STREAM_CODEC =
            EncodedPayload.variableCodec(TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false);

    private PacketFamilyBulkPaste() {}

    /** Registers this family as a serverbound payload with {@link Network}. */
    public static void register() {
        Network.serverbound.add(
                new Network.Registration<>(TYPE, STREAM_CODEC, PacketFamilyBulkPaste::handle, PayloadHandlerThread.MAIN)
        );
    }

    private static void handle(EncodedPayload payload, PayloadHandlerContext context) {
        try {
            receive(payload.buffer(), context);
        } finally {
            payload.close();
        }
    }

    /**
     * Raw-buffer receive side. Resolves the buffer's storage base and address
     * and hands them to the layout.
     */
    public static void receive(ByteBuf decodedBuffer, PayloadHandlerContext context) {
        final int bufferStart = decodedBuffer.readerIndex();
        final int bodyBytes = decodedBuffer.readableBytes();
        final Object storageBase;
        final long storageAddress;
        if (decodedBuffer.hasArray()) {
            storageBase = decodedBuffer.array();
            storageAddress = UnsafeHolder.BA_BASE + decodedBuffer.arrayOffset() + bufferStart;
        } else {
            storageBase = null;
            storageAddress = decodedBuffer.memoryAddress() + bufferStart;
        }
        BulkPasteLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
    }

}
