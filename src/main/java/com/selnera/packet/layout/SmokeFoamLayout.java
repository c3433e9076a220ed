/*
 * Packs a smoke-foam burst (x, y, z and a count) into a fixed 29-byte body and unpacks it again.
 * encode stores four 64-bit words at the buffer's writer position and then advances the writer
 * index by hand. receiveFields reads the same words back, rebuilds each value and passes them to
 * BurstEffects.smokeFoam. The layout is a 5-bit variant, the raw bits of x, y and z, a 32-bit
 * count and 3 zero padding bits, 232 bits in all.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class SmokeFoamLayout {
    public static final int VARIANT = 5;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 29;
    public static final int MAX_BODY_BYTES = 29;
    public static final int BODY_BYTES = MIN_BODY_BYTES;

    private SmokeFoamLayout() { }

    public static EncodedPayload encode(double x, double y, double z, int count) {
        EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyEffects.TYPE,
                MIN_BODY_BYTES,
                MAX_BODY_BYTES,
                true,
                false,
                false
        );
        // If anything throws before the return, the finally block releases the payload, so the
        // caller never receives a half-written buffer.
        boolean success = false;
        try {
            ByteBuf buffer = payload.buffer();
            int index = buffer.writerIndex();
            Object base;
            long address;
            // Heap buffers are addressed through their backing array plus the array offset and
            // writer index. Direct buffers are addressed through a null base and their memory
            // address.
            if (buffer.hasArray()) {
                base = buffer.array();
                address = UnsafeHolder.BA_BASE + (long) buffer.arrayOffset() + index;
            } else {
                base = null;
                address = buffer.memoryAddress() + index;
            }
            long xBits = Double.doubleToRawLongBits(x);
            long yBits = Double.doubleToRawLongBits(y);
            long zBits = Double.doubleToRawLongBits(z);
            long countBits = count;
            UnsafeHolder.U.putLong(base, address, VARIANT | xBits << 5);
            UnsafeHolder.U.putLong(base, address + 8L, xBits >>> 59 | yBits << 5);
            // The offset-21 word begins 40 bits into this one, at z bit 35 (5 + 35 = 40), which is
            // why the next store uses zBits >>> 35. Count is masked to 32 bits so that a negative
            // count cannot sign-extend into padding bits 61..63, which the reader rejects.
            UnsafeHolder.U.putLong(base, address + 16L, yBits >>> 59 | zBits << 5);
            // Overlapping write: bytes 21..23 repeat the z bits already written above
            UnsafeHolder.U.putLong(base, address + 21L, zBits >>> 35 | (countBits & 0xFFFFFFFFL) << 29);
            // The raw stores bypass ByteBuf, so without this the 29 bytes would not count as
            // written.
            buffer.writerIndex(index + BODY_BYTES);
            success = true;
            return payload;
        } finally {
            if (!success) payload.release();
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext ctx, Object base, long address, int index, int bytes) {
        if (bytes != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long xWord = UnsafeHolder.U.getLong(base, address);
        long xToYWord = UnsafeHolder.U.getLong(base, address + 8L);
        long yToZWord = UnsafeHolder.U.getLong(base, address + 16L);
        long zToCountWord = UnsafeHolder.U.getLong(base, address + 21L);
        double x = Double.longBitsToDouble(xWord >>> 5 | xToYWord << 59);
        double y = Double.longBitsToDouble(xToYWord >>> 5 | yToZWord << 59);
        // z bits 59..63 sit at bit 24 of the offset-21 word (35 + 24 = 59), so they are shifted
        // down 24 and then up 59.
        double z = Double.longBitsToDouble(yToZWord >>> 5 | zToCountWord >>> 24 << 59);
        // The int cast keeps bits 29..60 and restores the sign, so -1 stored as 0xFFFFFFFF decodes
        // back to -1.
        int count = (int) (zToCountWord >>> 29);
        if (zToCountWord >>> 61 != 0L) throw new DecoderException("Nonzero packet padding");
        BurstEffects.smokeFoam(x, y, z, count);
    }
}
