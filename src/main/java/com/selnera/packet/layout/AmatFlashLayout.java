/*
 * Packs three doubles and a float into a fixed 29-byte effects payload using raw Unsafe stores,
 * and on receipt unpacks them to play an amat flash burst at the decoded position and scale.
 * encode and receiveFields must agree bit for bit: a 5-bit variant, then the raw 64-bit patterns
 * of x, y and z, then the 32-bit scale. The top 3 bits of the last byte are zero padding, which
 * the decoder checks. 5 + 3 × 64 + 32 = 229 bits, which rounds up to BODY_BYTES.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class AmatFlashLayout {
    public static final int VARIANT = 14;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 29;
    public static final int MAX_BODY_BYTES = 29;
    public static final int BODY_BYTES = 29;

    private AmatFlashLayout() {
    }

    public static EncodedPayload encode(double x, double y, double z, float scale) {
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, BODY_BYTES, MAX_BODY_BYTES, true, false, false);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object baseObj;
            long baseAddr;
            // Raw stores bypass ByteBuf's indices, so the address is built by hand. A heap buffer
            // gives its backing array plus BA_BASE, arrayOffset and the writer position. A direct
            // buffer gives a null object plus its memory address and the writer position.
            if (encodedBuffer.hasArray()) {
                baseObj = encodedBuffer.array();
                baseAddr = UnsafeHolder.BA_BASE + encodedBuffer.arrayOffset() + bufferStart;
            } else {
                baseObj = null;
                baseAddr = encodedBuffer.memoryAddress() + bufferStart;
            }
            long xBits = Double.doubleToRawLongBits(x);
            long yBits = Double.doubleToRawLongBits(y);
            long zBits = Double.doubleToRawLongBits(z);
            long scaleBits = Float.floatToRawIntBits(scale);

            // Fields are packed back to back after the 5-bit variant; the last word overlaps the previous one
            UnsafeHolder.U.putLong(baseObj, baseAddr, VARIANT | (xBits << 5));
            UnsafeHolder.U.putLong(baseObj, baseAddr + 8, (xBits >>> 59) | (yBits << 5));
            UnsafeHolder.U.putLong(baseObj, baseAddr + 16, (yBits >>> 59) | (zBits << 5));
            // The last store starts at 21 so that it ends at 21 + 8 = 29, exactly BODY_BYTES; its
            // bits 24..28 carry z bits 59..63 and bits 29..60 carry the scale. The 32-bit mask
            // matters: a negative scale such as -1.0f (raw 0xBF800000) would otherwise
            // sign-extend, and after << 29 its high ones would land in bits 61..63, which
            // receiveFields rejects as padding.
            UnsafeHolder.U.putLong(baseObj, baseAddr + 21, (zBits >>> 35) | ((scaleBits & 0xFFFFFFFFL) << 29));
            // The Unsafe stores leave the writer index where it was, so it is moved past the body
            // here; otherwise nothing would count as written.
            encodedBuffer.writerIndex(bufferStart + BODY_BYTES);
            return payload;
        } catch (Throwable encodingFailure) {
            payload.release();
            throw encodingFailure;
        }
    }

    static void receiveFields(ByteBuf decodedBuffer, PayloadHandlerContext context, Object baseObj, long baseAddr, int bufferStart, int bodyBytes) {
        if (bodyBytes != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }

        long xWord = UnsafeHolder.U.getLong(baseObj, baseAddr);
        long xToYWord = UnsafeHolder.U.getLong(baseObj, baseAddr + 8);
        long yToZWord = UnsafeHolder.U.getLong(baseObj, baseAddr + 16);
        long zToScaleWord = UnsafeHolder.U.getLong(baseObj, baseAddr + 21);
        // Each value is rebuilt from two neighbouring words: the 59 bits above the shift in one
        // word, plus the low 5 bits of the next word moved to the top. For z those top 5 bits come
        // from bits 24..28 of the last word.
        double x = Double.longBitsToDouble((xWord >>> 5) | (xToYWord << 59));
        double y = Double.longBitsToDouble((xToYWord >>> 5) | (yToZWord << 59));
        double z = Double.longBitsToDouble((yToZWord >>> 5) | ((zToScaleWord >>> 24) << 59));
        // The cast keeps bits 29..60 of the last word, the scale; bits 61..63 are padding and must
        // be zero.
        float scale = Float.intBitsToFloat((int) (zToScaleWord >>> 29));
        if ((zToScaleWord >>> 61) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }

        // No player or side check is made; the decoded values go straight to the effect.
        BurstEffects.amatFlash(x, y, z, scale);
    }
}
