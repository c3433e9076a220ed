/*
 * Packs an entity id, a non-negative count and a float scale into a fixed 13-byte body, and
 * unpacks them again. encode writes two overlapping 64-bit words into the buffer's memory with
 * Unsafe. receiveFields reads the same two words back, checks the length and the padding, and
 * passes the fields to DetailEffects.ashes.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.DetailEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

// 13 → variant(5) | entityId(32) | count(31) | scale(32) | pad(4)
public final class AshesLayout {
    public static final int VARIANT = 17;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = (VARIANT_BITS + 32 + 32 + 32 + 7) >>> 3;
    public static final int MAX_BODY_BYTES = MIN_BODY_BYTES;
    public static final int BODY_BYTES = MIN_BODY_BYTES;

    private AshesLayout() { }

    public static EncodedPayload encode(int entityId, int count, float scale) {
        // Rejecting negative counts keeps the count within its 31 wire bits, and the decoder can
        // only ever produce non-negative counts.
        if (count < 0) throw new IllegalArgumentException("Invalid count");
        EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyEffects.TYPE, BODY_BYTES, BODY_BYTES, true, false, false);
        try {
            ByteBuf buf = payload.buffer();
            int writerIndex = buf.writerIndex();
            Object base;
            long address;

            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + writerIndex;
            } else {
                base = null;
                address = buf.memoryAddress() + writerIndex;
            }

            long eid = entityId;
            long countValue = count;
            long scaleBits = Float.floatToRawIntBits(scale);
            // The first word holds the variant in bits 0..4, the entityId in bits 5..36 and the
            // low 27 count bits in bits 37..63; higher count bits are shifted out.
            UnsafeHolder.U.putLong(base, address,
                    VARIANT | ((eid & 0xFFFFFFFFL) << VARIANT_BITS) | (countValue << 37));
            // This word starts 40 bits in, so count >>> 3 rewrites the overlapping count bits
            // unchanged. It then adds count bits 27..30 at bits 24..27 and the scale at bits
            // 28..59, and bits 60..63 stay zero.
            UnsafeHolder.U.putLong(base, address + 5L,
                    (countValue >>> 3) | ((scaleBits & 0xFFFFFFFFL) << 28));

            // Unsafe writes bypass the writer index, so it is advanced by hand.
            buf.writerIndex(writerIndex + BODY_BYTES);
            return payload;
        } catch (Throwable throwable) {
            // Frees the payload on any failure, then rethrows the same throwable.
            payload.release();
            throw throwable;
        }
    }

    static void receiveFields(
            ByteBuf buf,
            PayloadHandlerContext ctx,
            Object base,
            long address,
            int readerIndex,
            int len) {
        // Exactly 13 bytes are required, which also makes the 8-byte read at offset 5 end on the
        // body's last byte.
        if (len != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long first = UnsafeHolder.U.getLong(base, address);
        long second = UnsafeHolder.U.getLong(base, address + 5L);
        int entityId = (int) (first >>> 5);
        // Count bits 0..26 sit at the top of the first word, and bits 27..30 sit at bits 24..27 of
        // the second.
        int count = (int) ((first >>> 37) | (((second >>> 24) & 0x0FL) << 27));
        float scale = Float.intBitsToFloat((int) (second >>> 28));
        if (second >>> 60 != 0L) throw new DecoderException("Nonzero packet padding");
        DetailEffects.ashes(entityId, count, scale);
    }
}
