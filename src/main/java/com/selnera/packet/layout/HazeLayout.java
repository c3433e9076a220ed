/*
 * Encodes and decodes a fixed 25-byte effects body holding three double coordinates after a 5-bit
 * variant tag, then triggers DetailEffects.haze with them. encode splits each double's 64 bits
 * across adjacent 8-byte words through Unsafe writes into the payload's array or native memory,
 * then sets the writer index. receiveFields reverses the split and rejects any other length or any
 * set padding bit.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.DetailEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class HazeLayout {
    public static final int VARIANT = 27;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 25;
    /**
     * Minimum, maximum and exact size agree: 5 tag bits plus 192 coordinate bits make 197 bits,
     * rounded up to 25 bytes.
     */
    public static final int MAX_BODY_BYTES = 25;
    public static final int BODY_BYTES = 25;

    private HazeLayout() {
    }

    public static EncodedPayload encode(double x, double y, double z) {
        // The exact body size is allocated because nothing variable follows the coordinates.
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, BODY_BYTES, MAX_BODY_BYTES, true, false, false);
        try {
            ByteBuf buf = payload.buffer();
            int index = buf.writerIndex();
            Object storage;
            long base;
            if (buf.hasArray()) {
                storage = buf.array();
                base = UnsafeHolder.BA_BASE + buf.arrayOffset() + index;
            } else {
                storage = null;
                base = buf.memoryAddress() + index;
            }
            long xRaw = Double.doubleToRawLongBits(x);
            long yRaw = Double.doubleToRawLongBits(y);
            long zRaw = Double.doubleToRawLongBits(z);
            // The variant tag fills the low bits of the first word; the coordinates are bit-packed after it.
            UnsafeHolder.U.putLong(storage, base, VARIANT | (xRaw << VARIANT_BITS));
            // Each later word takes the previous double's top 5 bits in bits 0-4 and the next
            // double's low 59 bits.
            UnsafeHolder.U.putLong(storage, base + 8, (xRaw >>> 59) | (yRaw << VARIANT_BITS));
            UnsafeHolder.U.putLong(storage, base + 16, (yRaw >>> 59) | (zRaw << VARIANT_BITS));
            // The final byte holds z's top 5 bits, and bits 5-7 stay zero as padding.
            UnsafeHolder.U.putByte(storage, base + 24, (byte) ((zRaw >>> 59)));
            // The writer index is moved by hand because Unsafe writes do not advance it.
            buf.writerIndex(index + (BODY_BYTES));
            return payload;
        } catch (Throwable throwable) {
            // The payload is released before rethrowing, so a failed encode leaves no buffer
            // behind.
            payload.release();
            throw throwable;
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object storage, long base, int index, int length) {
        // Any length other than 25 is rejected since the body has no variable part.
        if (length != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long word0 = UnsafeHolder.U.getLong(storage, base);
        long word1 = UnsafeHolder.U.getLong(storage, base + 8);
        long word2 = UnsafeHolder.U.getLong(storage, base + 16);
        // Masking to 0-255 stops the byte's sign bit from filling z's upper bits.
        long lastByte = UnsafeHolder.U.getByte(storage, base + 24) & 255L;
        double x = Double.longBitsToDouble((word0 >>> VARIANT_BITS) | (word1 << 59));
        double y = Double.longBitsToDouble((word1 >>> VARIANT_BITS) | (word2 << 59));
        // Shifting lastByte by 59 supplies z's top 5 bits, while its padding bits fall off the top
        // and are checked separately.
        double z = Double.longBitsToDouble((word2 >>> VARIANT_BITS) | (lastByte << 59));
        if (((lastByte >>> VARIANT_BITS) != 0)) {
            throw new DecoderException("Nonzero packet padding");
        }
        // The coordinates reach the effect only after the length and padding checks pass.
        DetailEffects.haze(x, y, z);
    }
}
