/*
 * Sends one float pollution value in a five-byte body and hands it to
 * ClientPacketEvents.pollutionSync when it arrives. The 40 bits hold a 5-bit VARIANT, then the
 * float's 32 raw bits, then 3 padding bits that must be zero. encode splits the float across a
 * 4-byte int and one trailing byte, and receiveFields joins the two parts back together.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class PollutionSyncLayout {
    public static final int VARIANT = 0b10111;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 5;
    public static final int MAX_BODY_BYTES = 5;
    public static final int BODY_BYTES = 5;
    private PollutionSyncLayout() {}
    public static EncodedPayload encode(float soot) {
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, true, false, false);
        boolean releaseOnFailure = true;
        try {
            ByteBuf out = payload.buffer();
            final int wi = out.writerIndex();
            final Object dst;
            final long addr;
            if (out.hasArray()) {
                dst = out.array();
                addr = UnsafeHolder.BA_BASE + out.arrayOffset() + wi;
            } else {
                dst = null;
                addr = out.memoryAddress() + wi;
            }
            {
                // Using raw bits keeps NaN payloads unchanged; the masks below cut away the sign
                // extension from the cast.
                long bits1 = ((long) Float.floatToRawIntBits(soot));
                // Example: soot 1.0f has raw bits 0x3F800000. Its low 27 bits, 0x07800000, shifted
                // left by 5 give 0xF0000000 | VARIANT, and the top 5 bits, 7, go in the fifth
                // byte.
                UnsafeHolder.U.putInt(dst, addr, (int)(VARIANT | ((bits1 & ((1L << (32 - VARIANT_BITS)) - 1)) << (VARIANT_BITS))));
                UnsafeHolder.U.putByte(dst, addr + 4L, (byte) ((int)((bits1) >>> (32 - VARIANT_BITS) & 0x1FL)));
            }
            out.writerIndex(wi + 5);
            releaseOnFailure = false;
            return payload;
        } finally {
            if (releaseOnFailure) payload.release();
        }
    }
    static void receiveFields(ByteBuf ignored, PayloadHandlerContext ctx, Object src, long addr, int wi, int bodyBytes) {
        if (bodyBytes != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long p = addr;
        long w0 = UnsafeHolder.U.getInt(src, p) & 0xFFFFFFFFL;
        p += 4;
        long w1 = UnsafeHolder.U.getByte(src, p++) & 0xFFL;
        // w0 >>> 5 restores the low 27 bits and w1 << 27 restores the high 5, e.g. 0x07800000 |
        // 0x38000000 = 0x3F800000.
        float soot = Float.intBitsToFloat((int)(((w0) >>> (VARIANT_BITS) | ((w1) << (32 - VARIANT_BITS)))));
        // Bits 5 to 7 of the last byte are padding that the encoder leaves zero.
        if ( ((w1) >>> 5) != 0L) throw new DecoderException("Nonzero packet padding");
        ClientPacketEvents.pollutionSync(soot);
    }
}
