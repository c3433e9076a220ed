/*
 * Encodes and decodes the 13-byte end message of a bulk paste session. It packs a two-bit variant
 * tag, a 64-bit session and a 32-bit sections count, followed by six zero padding bits. encode
 * writes two overlapping 64-bit Unsafe words. receiveFields reads them back, checks the padding
 * and, only when the context's player is a ServerPlayer, passes the values to
 * BulkPasteSessions.end.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.world.bulk.BulkPasteSessions;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class BulkEndLayout {
    /**
     * Variant 1 sits in the low two bits of the first byte; BulkUploadLayout uses variant 0 in the
     * same PacketFamilyBulkSession.
     */
    public static final int VARIANT = 1;
    public static final int VARIANT_BITS = 2;
    public static final int MIN_BODY_BYTES = 13;
    public static final int MAX_BODY_BYTES = 13;
    public static final int BODY_BYTES = 13;

    private BulkEndLayout() {
    }

    public static EncodedPayload encode(long session, int sections) {
        final EncodedPayload payload = EncodedPayload.allocate(PacketFamilyBulkSession.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            final ByteBuf encodedBuffer = payload.buffer();
            final int bufferStart = encodedBuffer.writerIndex();
            final Object storageBase;
            final long storageAddress;
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE + encodedBuffer.arrayOffset() + bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress() + bufferStart;
            }
            final long sessionBits = session, sectionsBits = sections;
            // In native little-endian order, bytes 0-7 hold the variant and session bits 0-61.
            UnsafeHolder.U.putLong(storageBase, storageAddress, VARIANT | (sessionBits << VARIANT_BITS));
            // The word at offset 5 rewrites bytes 5-7 with the same session bits 38-61, adds
            // session bits 62-63 at its bits 24-25, and puts sections at bits 26-57. That uses 98
            // of the 104 bits.
            UnsafeHolder.U.putLong(storageBase, storageAddress + 5, (sessionBits >>> 38) | ((sectionsBits & 0xFFFFFFFFL) << 26));
            encodedBuffer.writerIndex(bufferStart + BODY_BYTES);
            return payload;
        } catch (Throwable throwable) {
            payload.release();
            throw throwable;
        }
    }

    static void receiveFields(ByteBuf decodedBuffer, PayloadHandlerContext context, Object storageBase, long storageAddress, int bufferStart, int bodyBytes) {
        if (bodyBytes != MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        final long sessionWord = UnsafeHolder.U.getLong(storageBase, storageAddress);
        final long sessionToSectionsWord = UnsafeHolder.U.getLong(storageBase, storageAddress + 5);
        // For session bits 62-63, shifting the second word right by 24 brings them to bits 0-1,
        // and shifting left by 62 drops everything above them.
        final long session = (sessionWord >>> VARIANT_BITS) | ((sessionToSectionsWord >>> 24) << 62);
        final int sections = (int) (sessionToSectionsWord >>> 26);
        // Bits 58-63 are padding and must be zero.
        if ((sessionToSectionsWord >>> 58) != 0) throw new DecoderException("Nonzero packet padding");
        // Messages whose context has no ServerPlayer are decoded and then dropped without error.
        if (context.player() instanceof final ServerPlayer player) {
            BulkPasteSessions.end(player, session, sections);
        }
    }
}
