/*
 * Packs a world position, an RGBA colour and one character into a fixed 31-byte effects packet,
 * and unpacks it for BurstEffects.debugLetter. After a 5-bit variant the fields form one bit
 * stream: three raw double bit patterns at bits 5, 69 and 133, the 32-bit colour at 197, the char
 * at 229, and zero padding at bits 245 to 247. encode writes the stream as four 64-bit words and
 * receiveFields reads the same words back, so offsets and shifts in both methods must change
 * together.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class DebugLetterLayout {

    public static final int VARIANT = 1;
    public static final int VARIANT_BITS = 5;
    /**
     * The 245 used bits round up to 31 bytes, so the minimum, maximum and fixed sizes coincide.
     */
    public static final int MIN_BODY_BYTES = 31;
    public static final int MAX_BODY_BYTES = 31;
    public static final int BODY_BYTES = 31;

    private DebugLetterLayout() {}

    public static EncodedPayload encode(
        double posX,
        double posY,
        double posZ,
        int rgba,
        char c
    ) {

        EncodedPayload payload = EncodedPayload.allocate(
            PacketFamilyEffects.TYPE,
            BODY_BYTES,
            MAX_BODY_BYTES,
            true,
            false,
            false
        );
        try {
            ByteBuf heap = payload.buffer();
            int start = heap.writerIndex();
            Object base;
            long addr;
            if (heap.hasArray()) {
                base = heap.array();
                addr = UnsafeHolder.BA_BASE + heap.arrayOffset() + start;
            } else {
                base = null;
                addr = heap.memoryAddress() + start;
            }

            long f0 = Double.doubleToRawLongBits(posX);
            long f1 = Double.doubleToRawLongBits(posY);
            long f2 = Double.doubleToRawLongBits(posZ);
            // Widening a negative rgba sign-extends it, so it is masked below to keep it out of
            // the char bits; a char widens without sign, so f4 needs no mask.
            long f3 = rgba;
            long f4 = c;

            long w0 = 0;
            w0 |= VARIANT;
            // posX starts at bit 5, and its top 5 bits do not fit in this word, so they carry into
            // w1.
            w0 |= f0 << VARIANT_BITS;

            UnsafeHolder.U.putLong(base, addr, w0);
            long w1 = 0;
            w1 |= f0 >>> (64 - VARIANT_BITS);
            w1 |= f1 << VARIANT_BITS;
            UnsafeHolder.U.putLong(base, addr + 8, w1);
            long w2 = 0;
            w2 |= f1 >>> (64 - VARIANT_BITS);
            w2 |= f2 << VARIANT_BITS;
            UnsafeHolder.U.putLong(base, addr + 16, w2);
            // The last word starts at byte 23 and overlaps the top byte of the previous one
            long w3 = 0;
            // Shifting by 51 drops the low f2 bits already held in w2, so w3's low byte is f2 bits
            // 51 to 58. Those are the same bits w2 put in byte 23, so rewriting that byte leaves
            // it unchanged.
            w3 |= f2 >>> 51;
            // The colour lands at word bit 13 (stream bit 197) and the char at word bit 45 (stream
            // bit 229), which leaves word bits 61 to 63 as padding.
            w3 |= (f3 & 0xFFFFFFFFL) << 13;
            w3 |= f4 << 45;

            // An 8-byte write at offset 23 ends exactly at byte 31, the body size.
            UnsafeHolder.U.putLong(base, addr + 23, w3);

            heap.writerIndex(start + BODY_BYTES);
            return payload;
        } catch (Throwable fill) {
            payload.release();
            throw fill;
        }
    }

    @SuppressWarnings("deprecation")
    static void receiveFields(
        ByteBuf heap,
        PayloadHandlerContext ctx,
        Object base,
        long addr,
        int start,
        int n
    ) {
        // Only the exact size is accepted, because the four word reads below need all 31 bytes.
        if (n != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long w0, w1, w2, w3;
        w0 = UnsafeHolder.U.getLong(base, addr);
        w1 = UnsafeHolder.U.getLong(base, addr + 8);
        w2 = UnsafeHolder.U.getLong(base, addr + 16);
        w3 = UnsafeHolder.U.getLong(base, addr + 23);

        double posX;
        posX = Double.longBitsToDouble(
            w0 >>> VARIANT_BITS | w1 << (64 - VARIANT_BITS)
        );
        double posY;
        posY = Double.longBitsToDouble(
            w1 >>> VARIANT_BITS | w2 << (64 - VARIANT_BITS)
        );
        double posZ;
        // w3 >>> 8 skips the overlapped byte, so its bit 0 is f2 bit 59; it is shifted back to bit
        // 59 above the 59 bits taken from w2.
        posZ = Double.longBitsToDouble(
            w2 >>> VARIANT_BITS |
                (w3 >>> 8) <<
                (64 - VARIANT_BITS)
        );
        // The casts keep only the low 32 and 16 bits, dropping the fields and padding that sit
        // above each one.
        int rgba = (int) (w3 >>> 13);
        char c = (char) (int) (w3 >>> 45);

        // Word bits 61 to 63 are the stream's padding bits and must be zero.
        if (w3 >>> 61 != 0) {
            throw new DecoderException("Nonzero packet padding");
        }
        BurstEffects.debugLetter(posX, posY, posZ, rgba, c);
    }
}
