/*
 * Encodes and decodes a plasma blast effect as a fixed 49-byte body of tightly packed bits, and
 * plays the effect on decode. The low five bits hold the tag 26. After it, with no gaps, come the
 * raw bits of x, y and z as doubles, then r, g, b, pitch, yaw and scale as floats: 5 + 3*64 + 6*32
 * = 389 bits in 392. The top three bits of the last byte are padding that must be zero.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.DetailEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class PlasmaBlastLayout {
    public static final int VARIANT = 26;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 49;
    public static final int MAX_BODY_BYTES = 49;
    public static final int BODY_BYTES = 49;

    private PlasmaBlastLayout() {
    }

    public static EncodedPayload encode(double x, double y, double z, float r, float g, float b, float pitch, float yaw, float scale) {
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, BODY_BYTES, BODY_BYTES, true, false, false);
        try {
            ByteBuf out = payload.buffer();
            int index = out.writerIndex();
            Object base;
            long address;
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + index;
            } else {
                base = null;
                address = out.memoryAddress() + index;
            }
            long w0 = VARIANT;
            long w1 = Double.doubleToRawLongBits(x);
            long w2 = Double.doubleToRawLongBits(y);
            long w3 = Double.doubleToRawLongBits(z);
            long w4 = Float.floatToRawIntBits(r);
            long w5 = Float.floatToRawIntBits(g);
            long w6 = Float.floatToRawIntBits(b);
            long w7 = Float.floatToRawIntBits(pitch);
            long w8 = Float.floatToRawIntBits(yaw);
            long w9 = Float.floatToRawIntBits(scale);
            // Each word takes its next field shifted left by 5. The five bits that spill out of
            // the top of a field are carried into the low bits of the next word by >>> 59 or by
            // (>>> 27) & 31.
            UnsafeHolder.U.putLong(base, address, w0 | (w1 << VARIANT_BITS));
            UnsafeHolder.U.putLong(base, address + 8, (w1 >>> 59) | (w2 << 5));
            UnsafeHolder.U.putLong(base, address + 16, (w2 >>> 59) | (w3 << 5));
            // Float bits are sign-extended into the long, so r, b and yaw are masked to 32 bits
            // before shifting. g, pitch and scale need no mask, because a shift of 37 pushes their
            // upper bits out of the word.
            UnsafeHolder.U.putLong(base, address + 24, (w3 >>> 59) | ((w4 & 0xFFFFFFFFL) << 5) | (w5 << 37));
            UnsafeHolder.U.putLong(base, address + 32, ((w5 >>> 27) & 31L) | ((w6 & 0xFFFFFFFFL) << 5) | (w7 << 37));
            UnsafeHolder.U.putLong(base, address + 40, ((w7 >>> 27) & 31L) | ((w8 & 0xFFFFFFFFL) << 5) | (w9 << 37));
            UnsafeHolder.U.putByte(base, address + 48, (byte) ((w9 >>> 27) & 31L));
            out.writerIndex(index + BODY_BYTES);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf in, PayloadHandlerContext context, Object base, long address, int start, int readable) {
        if (readable != BODY_BYTES)
            throw new DecoderException("Invalid packet length");
        long w0 = UnsafeHolder.U.getLong(base, address);
        long w1 = UnsafeHolder.U.getLong(base, address + 8);
        long w2 = UnsafeHolder.U.getLong(base, address + 16);
        long w3 = UnsafeHolder.U.getLong(base, address + 24);
        long w4 = UnsafeHolder.U.getLong(base, address + 32);
        long w5 = UnsafeHolder.U.getLong(base, address + 40);
        long w6 = UnsafeHolder.U.getByte(base, address + 48) & 255;
        double x = Double.longBitsToDouble((w0 >>> VARIANT_BITS) | (w1 << 59));
        double y = Double.longBitsToDouble((w1 >>> VARIANT_BITS) | (w2 << 59));
        double z = Double.longBitsToDouble((w2 >>> VARIANT_BITS) | (w3 << 59));
        float r = Float.intBitsToFloat((int) (w3 >>> VARIANT_BITS));
        // g starts at body bit 229, which is bit 37 of the word at offset 24. Its low 27 bits come
        // from w3 and its top five bits from the low bits of w4.
        float g = Float.intBitsToFloat((int) ((w3 >>> 37) | (w4 << 27)));
        float b = Float.intBitsToFloat((int) (w4 >>> VARIANT_BITS));
        float pitch = Float.intBitsToFloat((int) ((w4 >>> 37) | (w5 << 27)));
        float yaw = Float.intBitsToFloat((int) (w5 >>> VARIANT_BITS));
        float scale = Float.intBitsToFloat((int) ((w5 >>> 37) | (w6 << 27)));
        // Byte 48 holds scale bits 27 to 31 in its low five bits, so anything above them is
        // padding.
        if ((w6 >>> VARIANT_BITS) != 0)
            throw new DecoderException("Nonzero packet padding");
        DetailEffects.plasmaBlast(x, y, z, r, g, b, pitch, yaw, scale);
    }
}
