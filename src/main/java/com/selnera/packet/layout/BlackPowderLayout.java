/*
 * Packs the parameters of a black powder burst effect into a fixed 69-byte body and unpacks them
 * to call BurstEffects.blackPowder. The body holds a 5-bit variant tag, six doubles stored as raw
 * IEEE bits, and five 32-bit ints and floats, laid back to back with no byte alignment. Both
 * encode and receiveFields use the same nine 64-bit words, so any change to one method's shifts
 * must be mirrored in the other.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;

public final class BlackPowderLayout {

    public static final int VARIANT = 0xC;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 69;
    public static final int MAX_BODY_BYTES = 69;
    /**
     * 5 tag bits + 6 × 64 + 5 × 32 = 549 bits. That fits in 69 bytes (552 bits) and leaves 3
     * padding bits at the top of the body.
     */
    public static final int BODY_BYTES = 69;

    private BlackPowderLayout() {}

    public static EncodedPayload encode(double x, double y, double z, double hx, double hy, double hz, int cloudCount, float cloudScale, float cloudSpeedMult, int sparkCount, float sparkSpeedMult) {
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, BODY_BYTES, BODY_BYTES, true, false, false);
        boolean success = false;
        try {
            ByteBuf buf = payload.buffer();
            int base = buf.writerIndex();
            Object ba;
            long addr;
            if (buf.hasArray()) {
                ba = buf.array();
                addr = UnsafeHolder.BA_BASE + buf.arrayOffset() + base;
            } else {
                ba = null;
                addr = buf.memoryAddress() + base;
            }
            long f0 = Double.doubleToRawLongBits(x);
            long f1 = Double.doubleToRawLongBits(y);
            long f2 = Double.doubleToRawLongBits(z);
            long f3 = Double.doubleToRawLongBits(hx);
            long f4 = Double.doubleToRawLongBits(hy);
            long f5 = Double.doubleToRawLongBits(hz);
            long f6 = (long) cloudCount;
            long f7 = (long) Float.floatToRawIntBits(cloudScale);
            long f8 = (long) Float.floatToRawIntBits(cloudSpeedMult);
            long f9 = (long) sparkCount;
            long f10 = (long) Float.floatToRawIntBits(sparkSpeedMult);
            // Fields follow the 5-bit variant tag back to back; the last word overlaps the one before it.
            long w0 = VARIANT;
            // Example for x: its low 59 raw bits fill bits 5 to 63 of w0, and its top 5 bits (f0
            // >>> 59) start w1. Each later double repeats this 5-bit shift.
            w0 |= (f0 & 0x1FFFFFFFFFFFFFFFL) << 5;
            long w1 = (f0 >>> 59);
            w1 |= (f1 & 0x1FFFFFFFFFFFFFFFL) << 5;
            long w2 = (f1 >>> 59);
            w2 |= (f2 & 0x1FFFFFFFFFFFFFFFL) << 5;
            long w3 = (f2 >>> 59);
            w3 |= (f3 & 0x1FFFFFFFFFFFFFFFL) << 5;
            long w4 = (f3 >>> 59);
            w4 |= (f4 & 0x1FFFFFFFFFFFFFFFL) << 5;
            long w5 = (f4 >>> 59);
            w5 |= (f5 & 0x1FFFFFFFFFFFFFFFL) << 5;
            long w6 = (f5 >>> 59);
            // w6 then holds hz's top 5 bits, cloudCount in bits 5 to 36, and the low 27 bits of
            // cloudScale from bit 37. cloudScale's remaining 5 bits open w7.
            w6 |= (f6 & 0xFFFFFFFFL) << 5;
            w6 |= (f7 & 0xFFFFFFFFL) << 37;
            long w7 = (f7 >>> 27) & 0x1FL;
            w7 |= (f8 & 0xFFFFFFFFL) << 5;
            // Shifting by 37 keeps only sparkCount's low 27 bits in w7. Bits 27 to 31 are carried
            // by w8.
            w7 |= (f9 & 0xFFFFFFFFFFL) << 37;
            // w8 starts at byte 61, not 64, so the body ends at 69 bytes. Its low 24 bits cover
            // the same body bytes as w7's top 24 bits, and both hold sparkCount bits 3 to 26.
            long w8 = (f9 >>> 3) & 0x1FFFFFFFL;
            w8 |= (f10 & 0xFFFFFFFFL) << 29;
            UnsafeHolder.U.putLong(ba, addr, w0);
            UnsafeHolder.U.putLong(ba, addr + 8, w1);
            UnsafeHolder.U.putLong(ba, addr + 16, w2);
            UnsafeHolder.U.putLong(ba, addr + 24, w3);
            UnsafeHolder.U.putLong(ba, addr + 32, w4);
            UnsafeHolder.U.putLong(ba, addr + 40, w5);
            UnsafeHolder.U.putLong(ba, addr + 48, w6);
            UnsafeHolder.U.putLong(ba, addr + 56, w7);
            // Written last, so the three shared bytes end with w8's copy of the sparkCount bits.
            UnsafeHolder.U.putLong(ba, addr + 61, w8);
            buf.writerIndex(base + BODY_BYTES);
            success = true;
            return payload;
        } finally {
            if (!success) payload.release();
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object ba, long addr, int base, int bodyBytes) {
        if (bodyBytes != BODY_BYTES) throw new io.netty.handler.codec.DecoderException("Invalid packet length");
        long w0;
        long w1;
        long w2;
        long w3;
        long w4;
        long w5;
        long w6;
        long w7;
        long w8;
        w0 = UnsafeHolder.U.getLong(ba, addr);
        w1 = UnsafeHolder.U.getLong(ba, addr + 8);
        w2 = UnsafeHolder.U.getLong(ba, addr + 16);
        w3 = UnsafeHolder.U.getLong(ba, addr + 24);
        w4 = UnsafeHolder.U.getLong(ba, addr + 32);
        w5 = UnsafeHolder.U.getLong(ba, addr + 40);
        w6 = UnsafeHolder.U.getLong(ba, addr + 48);
        w7 = UnsafeHolder.U.getLong(ba, addr + 56);
        w8 = UnsafeHolder.U.getLong(ba, addr + 61);
        // Each double is rebuilt from the upper 59 bits of one word plus the lower 5 bits of the
        // next, which w1 << 59 moves to the top.
        double x = Double.longBitsToDouble(((w0 >>> 5)) | (w1 << 59));
        double y = Double.longBitsToDouble(((w1 >>> 5)) | (w2 << 59));
        double z = Double.longBitsToDouble(((w2 >>> 5)) | (w3 << 59));
        double hx = Double.longBitsToDouble(((w3 >>> 5)) | (w4 << 59));
        double hy = Double.longBitsToDouble(((w4 >>> 5)) | (w5 << 59));
        double hz = Double.longBitsToDouble(((w5 >>> 5)) | (w6 << 59));
        // The int cast keeps only bits 5 to 36, which drops cloudScale bits sitting above them.
        int cloudCount = (int) ((w6 >>> 5));
        float cloudScale = Float.intBitsToFloat((int) (((w6 >>> 37)) | (w7 << 27)));
        float cloudSpeedMult = Float.intBitsToFloat((int) ((w7 >>> 5)));
        // Rejoins sparkCount from w7 bits 37 to 63 (its bits 0 to 26) and w8 bits 24 to 28 (its
        // bits 27 to 31). The int cast discards anything shifted past bit 31.
        int sparkCount = (int) (((w7 >>> 37)) | ((w8 >>> 24) << 27));
        float sparkSpeedMult = Float.intBitsToFloat((int) ((w8 >>> 29)));
        // These are the top three bits of the body's last byte, which encode leaves zero.
        long padding0 = (w8 >>> 61) & 0x7L;
        if (padding0 != 0L) throw new io.netty.handler.codec.DecoderException("Nonzero packet padding");
        // The decoded values go straight to the effect call; the context and player are not
        // consulted.
        com.selnera.client.effect.BurstEffects.blackPowder(x, y, z, hx, hy, hz, cloudCount, cloudScale, cloudSpeedMult, sparkCount, sparkSpeedMult);
    }
}
