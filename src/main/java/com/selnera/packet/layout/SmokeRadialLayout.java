/*
 * Encodes a radial smoke burst (x, y, z and a count) as a fixed 29-byte body with variant 4, and
 * decodes it for BurstEffects.smokeRadial. encode writes four overlapping 64-bit words straight
 * into the buffer and moves the writer index itself. receiveFields reads those words at the same
 * offsets, checks the length and the trailing padding, and rebuilds the values. Each field after
 * the 5-bit variant is shifted left by 5, so every double straddles two words.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class SmokeRadialLayout {
    public static final int VARIANT = 4;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 29;
    public static final int MAX_BODY_BYTES = 29;
    public static final int BODY_BYTES = MIN_BODY_BYTES;

    private SmokeRadialLayout() { }

    public static EncodedPayload encode(double x, double y, double z, int count) {
        EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyEffects.TYPE,
                MIN_BODY_BYTES,
                MAX_BODY_BYTES,
                true,
                false,
                false
        );
        // The flag stays false until the return, so the finally block frees the payload on any
        // failure in between.
        boolean success = false;
        try {
            ByteBuf buffer = payload.buffer();
            int index = buffer.writerIndex();
            Object base;
            long address;
            // An array-backed buffer gets its array as base and an offset-based address; otherwise
            // the base is null and the buffer's memory address is used.
            if (buffer.hasArray()) {
                base = buffer.array();
                address = UnsafeHolder.BA_BASE + (long) buffer.arrayOffset() + index;
            } else {
                base = null;
                address = buffer.memoryAddress() + index;
            }
            long xBits = Double.doubleToRawLongBits(x);
            long yBits = Double.doubleToRawLongBits(y);
            long zBits = Double.doubleToRawLongBits(z);
            long countBits = count;
            UnsafeHolder.U.putLong(base, address, VARIANT | xBits << 5);
            UnsafeHolder.U.putLong(base, address + 8L, xBits >>> 59 | yBits << 5);
            // The word at offset 21 overlaps this one by 40 bits, landing on z bit 35. Masking
            // count to 32 bits stops a negative count from filling bits 61..63, which must stay
            // zero for receiveFields to accept the body.
            UnsafeHolder.U.putLong(base, address + 16L, yBits >>> 59 | zBits << 5);
            // Overlapping write: bytes 21..23 repeat the z bits already written above
            UnsafeHolder.U.putLong(base, address + 21L, zBits >>> 35 | (countBits & 0xFFFFFFFFL) << 29);
            // The stores do not touch ByteBuf's indexes, so the 29 written bytes are claimed here.
            buffer.writerIndex(index + BODY_BYTES);
            success = true;
            return payload;
        } finally {
            if (!success) payload.release();
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext ctx, Object base, long address, int index, int bytes) {
        if (bytes != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long xWord = UnsafeHolder.U.getLong(base, address);
        long xToYWord = UnsafeHolder.U.getLong(base, address + 8L);
        long yToZWord = UnsafeHolder.U.getLong(base, address + 16L);
        long zToCountWord = UnsafeHolder.U.getLong(base, address + 21L);
        double x = Double.longBitsToDouble(xWord >>> 5 | xToYWord << 59);
        double y = Double.longBitsToDouble(xToYWord >>> 5 | yToZWord << 59);
        // The top 5 bits of z come from the offset-21 word, starting at its bit 24 because that
        // word begins at z bit 35.
        double z = Double.longBitsToDouble(yToZWord >>> 5 | zToCountWord >>> 24 << 59);
        // Casting to int drops the padding bits and gives back a signed count; for example, word
        // bits 29..60 all set yield -1.
        int count = (int) (zToCountWord >>> 29);
        if (zToCountWord >>> 61 != 0L) throw new DecoderException("Nonzero packet padding");
        BurstEffects.smokeRadial(x, y, z, count);
    }
}
