/*
 * Packs a smoke-shock burst (x, y, z, a count and a strength) into a fixed 37-byte body and
 * unpacks it. encode stores five 64-bit words at the writer position, the last one overlapping the
 * fourth, and then advances the writer index. receiveFields reads them back, checks the length and
 * padding, and passes the values to BurstEffects.smokeShock. The layout is a 5-bit variant, the
 * raw bits of x, y and z, a 32-bit count, the raw bits of strength and 3 zero padding bits, 296
 * bits in all.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class SmokeShockLayout {
    public static final int VARIANT = 6;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 37;
    public static final int MAX_BODY_BYTES = 37;
    public static final int BODY_BYTES = MIN_BODY_BYTES;

    private SmokeShockLayout() { }

    public static EncodedPayload encode(double x, double y, double z, int count, double strength) {
        EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyEffects.TYPE,
                MIN_BODY_BYTES,
                MAX_BODY_BYTES,
                true,
                false,
                false
        );
        // The finally block releases the payload if anything throws first, so only a fully written
        // buffer is returned.
        boolean success = false;
        try {
            ByteBuf buffer = payload.buffer();
            int index = buffer.writerIndex();
            Object base;
            long address;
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
            long strengthBits = Double.doubleToRawLongBits(strength);
            UnsafeHolder.U.putLong(base, address, VARIANT | xBits << 5);
            UnsafeHolder.U.putLong(base, address + 8L, xBits >>> 59 | yBits << 5);
            UnsafeHolder.U.putLong(base, address + 16L, yBits >>> 59 | zBits << 5);
            // This word holds z's top 5 bits, count at bits 5..36 and strength bits 0..26. Count
            // is masked to 32 bits because a sign-extended negative count would be ORed over
            // strength. The offset-29 word starts 40 bits in, at strength bit 3 (37 + 3 = 40), so
            // it stores strengthBits >>> 3, which leaves its bits 61..63 zero.
            UnsafeHolder.U.putLong(base, address + 24L, zBits >>> 59 | (countBits & 0xFFFFFFFFL) << 5 | strengthBits << 37);
            // Overlapping write: bytes 29..31 repeat the strength bits already written above
            UnsafeHolder.U.putLong(base, address + 29L, strengthBits >>> 3);
            // The raw stores bypass ByteBuf, so the writer index is moved past all 37 bytes by
            // hand.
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
        long zToStrengthWord = UnsafeHolder.U.getLong(base, address + 24L);
        long strengthWord = UnsafeHolder.U.getLong(base, address + 29L);
        double x = Double.longBitsToDouble(xWord >>> 5 | xToYWord << 59);
        double y = Double.longBitsToDouble(xToYWord >>> 5 | yToZWord << 59);
        // z bits 59..63 are the low 5 bits of the offset-24 word, moved up to bit 59.
        double z = Double.longBitsToDouble(yToZWord >>> 5 | zToStrengthWord << 59);
        int count = (int) (zToStrengthWord >>> 5);
        // Strength bits 0..26 come from the top of the offset-24 word, and bits 27..63 come from
        // bit 24 onward of the offset-29 word (3 + 24 = 27).
        double strength = Double.longBitsToDouble(zToStrengthWord >>> 37 | strengthWord >>> 24 << 27);
        if (strengthWord >>> 61 != 0L) throw new DecoderException("Nonzero packet padding");
        BurstEffects.smokeShock(x, y, z, count, strength);
    }
}
