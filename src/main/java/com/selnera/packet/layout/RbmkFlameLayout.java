/*
 * Builds and reads the effects packet that asks a client to play an RBMK flame burst at a position
 * with a given maximum age. The 29-byte body is a packed bit stream. It holds a 5-bit variant, the
 * raw bits of the three double coordinates, a 32-bit maxAge and 3 zero padding bits. These are
 * written and read as four overlapping 64-bit words at offsets 0, 8, 16 and 21. receiveFields
 * reassembles each value from neighbouring words and passes them to BurstEffects.rbmkFlame.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class RbmkFlameLayout {
    public static final int VARIANT = 0x08;
    public static final int VARIANT_BITS = 5;
    /**
     * 5 + 3 × 64 + 32 = 229 bits, which rounds up to 29 bytes (232 bits) and leaves 3 padding bits
     * at the top.
     */
    public static final int MIN_BODY_BYTES = 29;
    public static final int MAX_BODY_BYTES = 29;
    public static final int BODY_BYTES = 29;

    private RbmkFlameLayout() {
    }

    public static EncodedPayload encode(double x, double y, double z, int maxAge) {
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, BODY_BYTES, MAX_BODY_BYTES, true, false, false);
        try {
            ByteBuf buf = payload.buffer();
            int startIndex = buf.writerIndex();
            Object encodeBase;
            long encodeAddress;
            if (buf.hasArray()) {
                encodeBase = buf.array();
                encodeAddress = UnsafeHolder.BA_BASE + (long) buf.arrayOffset() + startIndex;
            } else {
                encodeBase = null;
                encodeAddress = buf.memoryAddress() + (long) startIndex;
            }
            // Raw bits avoid any conversion, so each coordinate takes exactly 64 bits of the
            // stream and comes back bit for bit.
            long dataX = Double.doubleToRawLongBits(x);
            long dataY = Double.doubleToRawLongBits(y);
            long dataZ = Double.doubleToRawLongBits(z);
            long dataMaxAge = (long) maxAge;
            // 5-bit variant, then x, y, z as raw 64-bit doubles, then maxAge as 32 bits
            long data = VARIANT | dataX << 5;
            UnsafeHolder.U.putLong(encodeBase, encodeAddress, data);
            // Each coordinate spans two words: its low 59 bits sit above the previous 5-bit
            // remainder, and its top 5 bits (>>> 59) start the next word.
            data = dataX >>> 59 | dataY << 5;
            UnsafeHolder.U.putLong(encodeBase, encodeAddress + 8, data);
            data = dataY >>> 59 | dataZ << 5;
            UnsafeHolder.U.putLong(encodeBase, encodeAddress + 16, data);
            // The last word starts at byte 21 so that it ends on the body's final byte. z >>> 35
            // puts z's top 5 bits at word bits 24-28, where receiveFields reads them. maxAge fills
            // bits 29-60, and the mask stops a negative maxAge from sign-extending into padding
            // bits 61-63.
            data = dataZ >>> 35 | (dataMaxAge & 0xFFFFFFFFL) << 29;
            UnsafeHolder.U.putLong(encodeBase, encodeAddress + 21, data);
            buf.writerIndex(startIndex + BODY_BYTES);
            return payload;
        } catch (Throwable failure) {
            payload.release();
            throw failure;
        }
    }

    static void receiveFields(
        ByteBuf buf, PayloadHandlerContext context, Object decodeBase,
        long decodeAddress, int startIndex, int bodyBytes
    ) {
        if (bodyBytes != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long dataX = UnsafeHolder.U.getLong(decodeBase, decodeAddress);
        long dataY = UnsafeHolder.U.getLong(decodeBase, decodeAddress + 8);
        long dataZ = UnsafeHolder.U.getLong(decodeBase, decodeAddress + 16);
        // Reading at offset 21 rather than 24 keeps the 8-byte read inside the 29-byte body.
        long dataMaxAge = UnsafeHolder.U.getLong(decodeBase, decodeAddress + 21);
        double x = Double.longBitsToDouble((dataX >>> 5) |
            (dataY) << 59);
        double y = Double.longBitsToDouble((dataY >>> 5) |
            (dataZ) << 59);
        // z's top 5 bits come from bits 24-28 of the offset-21 word, matching the encoder's z >>>
        // 35.
        double z = Double.longBitsToDouble((dataZ >>> 5) |
            (dataMaxAge >>> 24) << 59);
        // The int cast restores negative values: a maxAge of -1 is stored as 0xFFFFFFFF in bits
        // 29-60, shifts down to 0xFFFFFFFF and casts back to -1.
        int maxAge = (int)(dataMaxAge >>> 29);
        // Bits 61-63 lie past the 229 used bits and must be zero; the 5 variant bits are not
        // checked in this method.
        if ((dataMaxAge >>> 61) != 0) throw new DecoderException("Nonzero packet padding");

        BurstEffects.rbmkFlame(x, y, z, maxAge);
    }

}
