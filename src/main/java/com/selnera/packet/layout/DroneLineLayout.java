/*
 * Carries a line effect, given as a start position, a movement vector and a 32-bit colour, in a
 * 53-byte body, and replays it through BurstEffects on receipt. encode bit-packs a 5-bit variant
 * tag, six doubles and the colour into seven overlapping native-order longs written directly into
 * payload memory. receiveFields reads the same seven longs at the same offsets, shifts the fields
 * back out and checks the length and the top padding. The two methods must agree on every offset
 * and shift, since nothing else marks field boundaries. The bits total 5 + 6×64 + 32 = 421,
 * leaving 3 zero bits in 424.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class DroneLineLayout {
    public static final int VARIANT = 2;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 53;
    public static final int MAX_BODY_BYTES = 53;
    /**
     * Exactly 53 bytes; the final long is written at offset 45 so it ends at byte 53 instead of
     * running to 56.
     */
    public static final int BODY_BYTES = 53;

    private DroneLineLayout() {
    }

    public static EncodedPayload encode(double posX, double posY, double posZ, double moveX, double moveY, double moveZ, int color) {
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, BODY_BYTES, BODY_BYTES, true, false, false);
        boolean success = false;
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object storageBase;
            long storageAddress;
            // Heap buffers use the array plus its base and offsets; direct buffers pass a null
            // base and an absolute address.
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE + encodedBuffer.arrayOffset() + bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress() + bufferStart;
            }
            long posXBits = Double.doubleToRawLongBits(posX);
            long posYBits = Double.doubleToRawLongBits(posY);
            long posZBits = Double.doubleToRawLongBits(posZ);
            long moveXBits = Double.doubleToRawLongBits(moveX);
            long moveYBits = Double.doubleToRawLongBits(moveY);
            long moveZBits = Double.doubleToRawLongBits(moveZ);
            // Widened unsigned so a negative colour does not sign-extend into the padding bits
            // above it.
            long colorBits = Integer.toUnsignedLong(color);
            // Each double is split across two longs: its low 59 bits sit above the 5 tag bits, and
            // its top 5 bits start the next long.
            long word = ((long) VARIANT) | (posXBits << VARIANT_BITS);
            UnsafeHolder.U.putLong(storageBase, storageAddress, word);
            word = (posXBits >>> (Long.SIZE - VARIANT_BITS)) | (posYBits << VARIANT_BITS);
            UnsafeHolder.U.putLong(storageBase, storageAddress + 8L, word);
            word = (posYBits >>> (Long.SIZE - VARIANT_BITS)) | (posZBits << VARIANT_BITS);
            UnsafeHolder.U.putLong(storageBase, storageAddress + 16L, word);
            word = (posZBits >>> (Long.SIZE - VARIANT_BITS)) | (moveXBits << VARIANT_BITS);
            UnsafeHolder.U.putLong(storageBase, storageAddress + 24L, word);
            word = (moveXBits >>> (Long.SIZE - VARIANT_BITS)) | (moveYBits << VARIANT_BITS);
            UnsafeHolder.U.putLong(storageBase, storageAddress + 32L, word);
            word = (moveYBits >>> (Long.SIZE - VARIANT_BITS)) | (moveZBits << VARIANT_BITS);
            UnsafeHolder.U.putLong(storageBase, storageAddress + 40L, word);
            // The last word overlaps the previous one by 3 bytes, so it starts at bit 35 of moveZ
            word = (moveZBits >>> 35) | (colorBits << 29);
            UnsafeHolder.U.putLong(storageBase, storageAddress + 45L, word);
            // Advanced by hand because Unsafe writes leave the ByteBuf indices untouched.
            encodedBuffer.writerIndex(bufferStart + BODY_BYTES);
            success = true;
            return payload;
        } finally {
            // A failed encode releases the payload; a returned payload belongs to the caller.
            if (!success) payload.release();
        }
    }

    @SuppressWarnings("deprecation")
    static void receiveFields(ByteBuf wireBuffer, PayloadHandlerContext context, Object storageBase, long storageAddress, int bufferStart, int payloadLength) {
        if (payloadLength != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long posXWord = UnsafeHolder.U.getLong(storageBase, storageAddress);
        long posXToPosYWord = UnsafeHolder.U.getLong(storageBase, storageAddress + 8L);
        long posYToPosZWord = UnsafeHolder.U.getLong(storageBase, storageAddress + 16L);
        long posZToMoveXWord = UnsafeHolder.U.getLong(storageBase, storageAddress + 24L);
        long moveXToMoveYWord = UnsafeHolder.U.getLong(storageBase, storageAddress + 32L);
        long moveYToMoveZWord = UnsafeHolder.U.getLong(storageBase, storageAddress + 40L);
        // Re-reads the 3 bytes shared with the previous long, so only its bits from 24 up are new
        // to moveZ.
        long moveZToColorWord = UnsafeHolder.U.getLong(storageBase, storageAddress + 45L);
        double posX = Double.longBitsToDouble((posXWord >>> VARIANT_BITS) | (posXToPosYWord << (Long.SIZE - VARIANT_BITS)));
        double posY = Double.longBitsToDouble((posXToPosYWord >>> VARIANT_BITS) | (posYToPosZWord << (Long.SIZE - VARIANT_BITS)));
        double posZ = Double.longBitsToDouble((posYToPosZWord >>> VARIANT_BITS) | (posZToMoveXWord << (Long.SIZE - VARIANT_BITS)));
        double moveX = Double.longBitsToDouble((posZToMoveXWord >>> VARIANT_BITS) | (moveXToMoveYWord << (Long.SIZE - VARIANT_BITS)));
        double moveY = Double.longBitsToDouble((moveXToMoveYWord >>> VARIANT_BITS) | (moveYToMoveZWord << (Long.SIZE - VARIANT_BITS)));
        // Shifting right by 24 drops the overlap, leaving moveZ bits 59..63 at bits 0..4; the left
        // shift by 59 then discards the colour above them.
        double moveZ = Double.longBitsToDouble((moveYToMoveZWord >>> VARIANT_BITS) | (moveZToColorWord >>> 24 << (Long.SIZE - VARIANT_BITS)));
        // The int cast keeps bits 29..60, the 32 colour bits, restoring the original int including
        // its sign.
        int color = (int) (moveZToColorWord >>> 29);
        // Bits 61..63 are zero from encode; any set bit rejects the body before the effect runs.
        if ((moveZToColorWord >>> 61) != 0L) throw new DecoderException("Nonzero packet padding");
        BurstEffects.droneLine(posX, posY, posZ, moveX, moveY, moveZ, color);
    }
}
