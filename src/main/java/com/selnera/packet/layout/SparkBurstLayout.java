/*
 * Encodes and decodes a spark burst effect: a position as three raw doubles, a signed particle
 * count and a small flag, packed bit after bit behind a 5-bit variant tag. Each 64-bit double
 * straddles two words, so every word carries the top 5 bits of the previous value in its low bits.
 * receiveFields reads three longs and a trailing short, stitches the values back together and
 * passes them to BurstEffects.sparkBurst.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class SparkBurstLayout {

    public static final int VARIANT = 13;
    public static final int VARIANT_BITS = 5;
    /**
     * 5 tag bits, 3 × 64 coordinate bits, 8 count bits and 1 flag bit make 206 bits, rounded up to
     * 26 bytes with 2 padding bits.
     */
    public static final int MIN_BODY_BYTES = 26;
    public static final int MAX_BODY_BYTES = MIN_BODY_BYTES;
    public static final int BODY_BYTES = MIN_BODY_BYTES;

    private SparkBurstLayout() {}

    public static EncodedPayload encode(double x, double y, double z, int count, boolean small) {
        // The count travels as a single byte, so only the signed byte range fits.
        if (count < -128 || count > 127) throw new IllegalArgumentException("Invalid count");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, BODY_BYTES, MAX_BODY_BYTES, true, false, false);
        try {
            ByteBuf out = payload.buffer();
            int index = out.writerIndex();
            Object base; long address;
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + index;
            } else {
                base = null;
                address = out.memoryAddress() + index;
            }
            // Raw bits carry every double unchanged, NaN bit patterns included.
            long cursor = address; long xRaw = Double.doubleToRawLongBits(x); long yRaw = Double.doubleToRawLongBits(y); long zRaw = Double.doubleToRawLongBits(z); long countRaw = count; long smallRaw = small ? 1L : 0L; long packed;
            // Shifting x left by 5 pushes its top 5 bits out of this word; they start the next
            // word.
            packed = xRaw;
            packed = packed << 5;
            packed = packed | VARIANT;
            UnsafeHolder.U.putLong(base, cursor, packed);
            cursor += Long.BYTES;
            packed = xRaw >>> 59;
            packed = packed | (yRaw << 5);
            UnsafeHolder.U.putLong(base, cursor, packed);
            cursor += Long.BYTES;
            packed = yRaw >>> 59;
            packed = packed | (zRaw << 5);
            UnsafeHolder.U.putLong(base, cursor, packed);
            cursor += Long.BYTES;
            packed = zRaw >>> 59;
            // Masking with 0xff keeps a negative count to one byte: -1 is stored as 255 in bits 5
            // to 12.
            packed = packed | ((countRaw & 0xffL) << 5);
            packed = packed | (smallRaw << 13);
            UnsafeHolder.U.putShort(base, cursor, (short) packed);
            cursor += Short.BYTES;
            out.writerIndex(index + BODY_BYTES);
            return payload;
        } catch (Throwable fault) {
            payload.release();
            throw fault;
        }
    }

    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long cursor, int index, int bodyLength) {
        if (bodyLength != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long core; long middle; long field; long tail; double x; double y; double z; boolean small; int count; core = UnsafeHolder.U.getLong(base, cursor);
        cursor += Long.BYTES;
        middle = UnsafeHolder.U.getLong(base, cursor);
        cursor += Long.BYTES;
        field = UnsafeHolder.U.getLong(base, cursor);
        cursor += Long.BYTES;
        tail = UnsafeHolder.U.getShort(base, cursor) & 0xffffL;
        cursor += Short.BYTES;
        // Each value is the earlier word shifted down past its 5 used bits, joined with the next
        // word's low bits shifted up to bit 59.
        x = Double.longBitsToDouble(core >>> 5 | middle << 59);
        y = Double.longBitsToDouble(middle >>> 5 | field << 59);
        z = Double.longBitsToDouble(field >>> 5 | tail << 59);
        // The byte cast sign-extends, so a stored 255 decodes back to -1.
        count = (byte) (tail >>> 5);
        small = (tail >>> 13 & 1L) != 0L;
        // Bits 14 and 15 are padding and must be zero; the check runs before any effect is
        // triggered.
        if ((tail >>> 14) != 0) throw new DecoderException("Nonzero packet padding");

        BurstEffects.sparkBurst(x, y, z, count, small);
    }
}
