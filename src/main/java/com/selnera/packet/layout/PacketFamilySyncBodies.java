/*
 * Decodes clientbound sync bodies and selects one of three layouts from the low two bits of the
 * first byte. The path runs register, then handle, then receive, where receive computes the base
 * and address of the unread bytes and calls the chosen layout's receiveFields. A second path,
 * record, repeats the same address computation and switch but asks the layout for a
 * ClientboundBlockEntityDataPacket instead. record is handed to the codec in the static block.
 * Variant 2 has no recorded form, and variant 3 is rejected by both paths.
 */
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
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;

public final class PacketFamilySyncBodies {

    public static final CustomPacketPayload.Type<EncodedPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.parse("hbm:sb"));
    public static final int MIN_BODY_BYTES = 1;
    public static final int MAX_BODY_BYTES = 1048576;
    /**
     * The static block below passes record to this codec's recording method. Static initialisers
     * run in textual order, so STREAM_CODEC is already set there. The cast throws
     * ClassCastException during class initialisation if variableCodec returns some other codec
     * type.
     */
    public static final StreamCodec<ByteBuf, EncodedPayload> STREAM_CODEC = EncodedPayload.variableCodec(TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false);

    static {
        ((EncodedPayload.Codec) STREAM_CODEC).recording(PacketFamilySyncBodies::record);
    }

    private PacketFamilySyncBodies() {
    }

    public static void register() {
        Network.clientbound.add(new Network.Registration<>(TYPE, STREAM_CODEC, PacketFamilySyncBodies::handle, PayloadHandlerThread.MAIN));
    }

    private static void handle(EncodedPayload payload, PayloadHandlerContext context) {
        try {
            // close runs in finally even when receive throws.
            receive(payload.buffer(), context);
        } finally {
            payload.close();
        }
    }

    public static void receive(ByteBuf decodedBuffer, PayloadHandlerContext context) {
        int bufferStart = decodedBuffer.readerIndex();
        int bodyBytes = decodedBuffer.readableBytes();
        // Heap buffers are read through their backing array, direct buffers through their raw address
        final Object storageBase;
        final long storageAddress;
        if (decodedBuffer.hasArray()) {
            storageBase = decodedBuffer.array();
            storageAddress = UnsafeHolder.BA_BASE + decodedBuffer.arrayOffset() + bufferStart;
        } else {
            storageBase = null;
            storageAddress = decodedBuffer.memoryAddress() + bufferStart;
        }
        // The low bits of the first body byte select the variant
        switch (UnsafeHolder.U.getByte(storageBase, storageAddress) & 0x03) {
            case 0:
                UnitSyncLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 1:
                BlobSyncLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 2:
                RadVisSnapshotLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            default:
                throw new DecoderException("Unknown packet variant");
        }
    }

    /**
     * Uses the same address computation and variant switch as receive, but returns a packet built
     * by the layout's recordFields instead of passing a context. The reader index is not moved
     * here. Variant 2 yields null, so callers must accept a null result, and variant 3 throws
     * DecoderException.
     */
    public static ClientboundBlockEntityDataPacket record(ByteBuf decodedBuffer) {
        int bufferStart = decodedBuffer.readerIndex();
        int bodyBytes = decodedBuffer.readableBytes();
        final Object storageBase;
        final long storageAddress;
        if (decodedBuffer.hasArray()) {
            storageBase = decodedBuffer.array();
            storageAddress = UnsafeHolder.BA_BASE + decodedBuffer.arrayOffset() + bufferStart;
        } else {
            storageBase = null;
            storageAddress = decodedBuffer.memoryAddress() + bufferStart;
        }
        ClientboundBlockEntityDataPacket packet;
        switch (UnsafeHolder.U.getByte(storageBase, storageAddress) & 0x03) {
            case 0:
                packet = UnitSyncLayout.recordFields(decodedBuffer, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 1:
                packet = BlobSyncLayout.recordFields(decodedBuffer, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 2:
                // RadVisSnapshotLayout is not consulted on this path, so its variant produces no
                // packet.
                packet = null; break;
            default:
                throw new DecoderException("Unknown recorded packet variant");
        }
        return packet;
    }
}
