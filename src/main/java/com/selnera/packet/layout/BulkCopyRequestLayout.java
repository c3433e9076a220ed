/*
 * Packs a bulk-copy chunk request (request id and chunk, both longs) into a fixed 17-byte body
 * behind a 2-bit variant tag. On the server, receiveFields passes the request to
 * BulkCopyRequests.serve for the sending player. Both 64-bit values are split across word
 * boundaries, so encode and receiveFields must use the same shifts.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.world.bulk.BulkCopyRequests;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class BulkCopyRequestLayout {
    public static final int VARIANT = 2;

    public static final int VARIANT_BITS = 2;

    public static final int MIN_BODY_BYTES = 17;

    public static final int MAX_BODY_BYTES = 17;

    public static final int BODY_BYTES = 17;

    private BulkCopyRequestLayout() {
    }

    public static EncodedPayload encode(long request, long chunk) {
        var payload = EncodedPayload.allocate(PacketFamilyBulkSession.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        boolean ok = false;
        try {
            var buf = payload.buffer();
            int writerIndex = buf.writerIndex();
            long address;
            Object base;
            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + writerIndex;
            } else {
                base = null;
                address = buf.memoryAddress() + writerIndex;
            }
            long valueRequest = request;
            long valueChunk = chunk;
            long packedOpcodes = 2L;
            // Layout, low bit first: 2-bit tag, request at 2–65 and chunk at 66–129. 130 bits fill
            // 17 bytes with 6 padding bits. Each long loses its top 2 bits to the next word.
            long payloadValue0 = valueRequest << 2;
            UnsafeHolder.U.putLong(base, address, packedOpcodes | payloadValue0);
            long payloadValue1 = valueChunk << 2;
            // request's top 2 bits sit at the bottom of the second word, and the low 62 bits of
            // chunk sit above them.
            UnsafeHolder.U.putLong(base, address + 8L, valueRequest >>> 62 | payloadValue1);
            UnsafeHolder.U.putByte(base, address + 16L, (byte) (valueChunk >>> 62));
            buf.writerIndex(writerIndex + BODY_BYTES);
            ok = true;
            return payload;
        } finally {
            if (!ok) {
                payload.release();
            }
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object base, long address, int start, int bodyBytes) {
        if (bodyBytes != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long packedWord0 = UnsafeHolder.U.getLong(base, address);
        long packedWord1 = UnsafeHolder.U.getLong(base, address + 8L);
        long packedWord2 = Byte.toUnsignedLong(UnsafeHolder.U.getByte(base, address + 16L));
        // The 2-bit tag falls away under >>> 2, and word1 << 62 returns request's top 2 bits.
        long request = (packedWord0 >>> 2) | (packedWord1 << 62);
        long chunk = (packedWord1 >>> 2) | (packedWord2 << 62);
        // The top 6 bits of the last byte are padding and must be zero.
        if (packedWord2 >>> 2 != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // Requests that arrive without a ServerPlayer in the context are ignored.
        if (context.player() instanceof ServerPlayer player) {
            BulkCopyRequests.serve(player, request, chunk);
            return;
        }
    }

}
