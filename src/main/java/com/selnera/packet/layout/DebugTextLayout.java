/*
 * Encodes a floating debug label (position, RGBA colour, scale and text) into an effects packet,
 * and decodes it for BurstEffects.debugText. A fixed 33-byte head carries a 5-bit variant followed
 * by three raw double bit patterns, the 32-bit colour and the raw float bits of scale. That makes
 * a 261-bit stream padded to 264 bits, followed by a VarInt-prefixed UTF-8 string. encode sizes
 * the body from the string, writes the head as four 64-bit words plus one byte, then writes the
 * string; receiveFields reverses each step with bounds and padding checks.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

public final class DebugTextLayout {

    public static final int VARIANT = 0;
    public static final int VARIANT_BITS = 5;
    /**
     * The minimum is the 33 head bytes plus a one-byte length prefix for an empty string.
     */
    public static final int MIN_BODY_BYTES = 34;
    public static final int MAX_BODY_BYTES = 1024 * 1024;

    private DebugTextLayout() {}

    public static EncodedPayload encode(
        double posX,
        double posY,
        double posZ,
        int rgba,
        float scale,
        String string
    ) {
        int stringN = PacketValues.utf8Length(string, 2097151, 2097151);
        // For example, a 2-byte UTF-8 string gives 33 + 1 + 2 = 36 bytes. Bodies over 1 MiB are
        // refused before anything is allocated.
        long nTotal = 33L + (long) (PacketValues.varIntSize(stringN) + stringN);
        if (nTotal > (long) MAX_BODY_BYTES) {
            throw new EncoderException("Packet exceeds frame limit");
        }
        int n = (int) nTotal;

        EncodedPayload payload = EncodedPayload.allocate(
            PacketFamilyEffects.TYPE,
            n,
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
            long f3 = rgba;
            // A negative scale sign-extends when its int bits widen to long. Only the bits shifted
            // or masked into place below reach the wire, so the extension is discarded.
            long f4 = Float.floatToRawIntBits(scale);

            long w0 = 0;
            // The low 5 bits are left zero, which matches this layout's variant value of 0.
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
            long w3 = 0;
            w3 |= f2 >>> (64 - VARIANT_BITS);
            // The mask removes rgba's sign extension, which would otherwise overwrite the scale
            // bits starting at word bit 37.
            w3 |= (f3 & 0xFFFFFFFFL) << VARIANT_BITS;
            // Scale starts at word bit 37 (stream bit 229). Only its low 27 bits fit in this word,
            // and bits 27 to 31 go into byte 32.
            w3 |= f4 << (VARIANT_BITS + 8 * Integer.BYTES);

            UnsafeHolder.U.putLong(base, addr + 24, w3);
            // Byte 32 holds scale bits 27 to 31 in its low 5 bits. The 0x1F mask keeps its top 3
            // bits zero as padding, which the decoder enforces.
            UnsafeHolder.U.putByte(
                base,
                addr + 32,
                (byte) (f4 >>> (64 - (VARIANT_BITS + 8 * Integer.BYTES)) & 0x1FL)
            );

            // The string's length prefix and bytes start right after the head, at offset 33.
            PacketValues.putUtf8(base, addr + 33, string, stringN);

            heap.writerIndex(start + n);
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
        if (n < MIN_BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long limit = addr + n;
        long w0, w1, w2, w3, w4;
        w0 = UnsafeHolder.U.getLong(base, addr);
        w1 = UnsafeHolder.U.getLong(base, addr + 8);
        w2 = UnsafeHolder.U.getLong(base, addr + 16);
        w3 = UnsafeHolder.U.getLong(base, addr + 24);
        // Byte 32 is read on its own and masked to an unsigned value. A full 8-byte read there
        // would need 40 bytes, more than the 34-byte minimum.
        w4 = UnsafeHolder.U.getByte(base, addr + 32) & 0xFFL;

        double posX;
        posX = Double.longBitsToDouble(
            w0 >>> VARIANT_BITS | w1 << (64 - VARIANT_BITS)
        );
        double posY;
        posY = Double.longBitsToDouble(
            w1 >>> VARIANT_BITS | w2 << (64 - VARIANT_BITS)
        );
        // The low 5 bits of w3 are the top 5 bits of f2, and they are shifted back up to bit 59.
        double posZ;
        posZ = Double.longBitsToDouble(
            w2 >>> VARIANT_BITS | w3 << (64 - VARIANT_BITS)
        );
        int rgba = (int) (w3 >>> VARIANT_BITS);
        // Scale joins word bits 37 to 63 with w4's low 5 bits placed at bit 27; the int cast drops
        // anything above bit 31.
        float scale = Float.intBitsToFloat(
            (int) (w3 >>> (VARIANT_BITS + 8 * Integer.BYTES) |
                w4 << (64 - (VARIANT_BITS + 8 * Integer.BYTES)))
        );
        // The top 3 bits of byte 32 are padding and must be zero.
        if (w4 >>> VARIANT_BITS != 0) {
            throw new DecoderException("Nonzero packet padding");
        }

        int stringN = PacketValues.getVarInt(base, addr + 33, limit);
        addr += 33 + PacketValues.varIntSize(stringN);

        // Masking to unsigned catches negative lengths as well as lengths over 2097151, and a
        // length longer than what remains before limit is also rejected.
        if ((stringN & 0xFFFFFFFFL) > 2097151 || stringN > limit - addr) {
            throw new DecoderException("Invalid text length");
        }
        String string = PacketValues.getUtf8(base, addr, stringN, 2097151);
        addr += stringN;

        // The string must end exactly at the body end; any trailing byte rejects the packet.
        if (limit != addr) throw new DecoderException("Unexpected packet tail");
        BurstEffects.debugText(posX, posY, posZ, rgba, scale, string);
    }
}
