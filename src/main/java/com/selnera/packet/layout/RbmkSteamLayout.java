/*
 * Encodes and decodes a steam-burst effect message that carries three coordinates as raw double
 * bits. encode writes a fixed 25-byte body straight into the payload buffer through Unsafe.
 * receiveFields reads the same bit positions back and hands the coordinates to
 * BurstEffects.rbmkSteam. The body is a 197-bit stream: the 5-bit variant, then x, y and z at 64
 * bits each, with 3 zero padding bits at the top of the last byte.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class RbmkSteamLayout {
    public static final int VARIANT = 9;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 25;
    public static final int MAX_BODY_BYTES = 25;
    public static final int BODY_BYTES = 25;

    private RbmkSteamLayout() {
    }

    public static EncodedPayload encode(double x, double y, double z) {
        EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyEffects.TYPE, BODY_BYTES, MAX_BODY_BYTES, true, false, false);
        try {
            ByteBuf buf = payload.buffer();
            int writerIndex = buf.writerIndex();
            Object base;
            long address;
            // A heap buffer is addressed as array base plus offset, and a direct one by absolute
            // address with a null base; both forms feed the same Unsafe calls below.
            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + (long) buf.arrayOffset() + (long) writerIndex;
            } else {
                base = null;
                address = buf.memoryAddress() + (long) writerIndex;
            }

            long xBits = Double.doubleToRawLongBits(x);
            long yBits = Double.doubleToRawLongBits(y);
            long zBits = Double.doubleToRawLongBits(z);

            // The three doubles are packed directly after the variant bits, spanning word boundaries.
            long word0 = VARIANT;
            word0 |= xBits << VARIANT_BITS;
            UnsafeHolder.U.putLong(base, address, word0);

            // The top 5 bits of x that did not fit in word0 become the low 5 bits here, so x
            // occupies stream bits 5 to 68.
            long word1 = xBits >>> (64 - VARIANT_BITS);
            word1 |= yBits << VARIANT_BITS;
            UnsafeHolder.U.putLong(base, address + 8L, word1);

            long word2 = yBits >>> (64 - VARIANT_BITS);
            word2 |= zBits << VARIANT_BITS;
            UnsafeHolder.U.putLong(base, address + 16L, word2);

            // Only the top 5 bits of z remain, so a single byte ends the body at 25 bytes and its
            // upper 3 bits stay zero.
            int word3 = (int) (zBits >>> (64 - VARIANT_BITS));
            UnsafeHolder.U.putByte(base, address + 24L, (byte) word3);

            buf.writerIndex(writerIndex + BODY_BYTES);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(
            ByteBuf buf, PayloadHandlerContext ctx, Object base,
            long address, int readerIndex, int length) {
        if (length != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }

        long word0 = UnsafeHolder.U.getLong(base, address);
        long word1 = UnsafeHolder.U.getLong(base, address + 8L);
        long word2 = UnsafeHolder.U.getLong(base, address + 16L);
        long word3 = UnsafeHolder.U.getByte(base, address + 24L) & 0xffL;

        double x = Double.longBitsToDouble(
                (word0 >>> VARIANT_BITS) | (word1 << (64 - VARIANT_BITS)));
        double y = Double.longBitsToDouble(
                (word1 >>> VARIANT_BITS) | (word2 << (64 - VARIANT_BITS)));
        double z = Double.longBitsToDouble(
                (word2 >>> VARIANT_BITS) | (word3 << (64 - VARIANT_BITS)));

        // After the shift only the 3 padding bits remain, and encode always leaves them zero.
        word3 >>>= VARIANT_BITS;
        if (word3 != 0) {
            throw new DecoderException("Nonzero packet padding");
        }

        BurstEffects.rbmkSteam(x, y, z);
    }
}
