package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.PayloadHandlerThread;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.platform.Network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * C->S: Client->server bulk-session codec. Codec:
 * {@code hbm:bs}.
 */
public final class PacketFamilyBulkSession {
    public static final CustomPacketPayload.Type<EncodedPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.parse("hbm:bs"));

    /** Minimum total raw body bytes. */
    public static final int MIN_BODY_BYTES = Integer.BYTES + 9;
    /** Maximum total raw body bytes. */
    public static final int MAX_BODY_BYTES = Integer.BYTES + 16404;
    /**
     * Stream codec used by {@link Network} when wiring this family.
     */
    public static final StreamCodec<ByteBuf, EncodedPayload> STREAM_CODEC =
            EncodedPayload.variableCodec(TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false);

    private PacketFamilyBulkSession() {}

    /** Registers this family as a serverbound payload with {@link Network}. */
    public static void register() {
        Network.serverbound.add(
                new Network.Registration<>(TYPE, STREAM_CODEC, PacketFamilyBulkSession::handle, PayloadHandlerThread.MAIN)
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
     * Raw-buffer receive side. Dispatches on the low two bits of the first body byte
     * to the upload, end or copy-request layout.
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
        final int selector = UnsafeHolder.U.getByte(storageBase, storageAddress) & 0x03;
        switch (selector) {
            case 0 ->
                    BulkUploadLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 1 ->
                    BulkEndLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 2 ->
                    BulkCopyRequestLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            default -> throw new DecoderException("Unknown packet variant");
        }
    }
}
