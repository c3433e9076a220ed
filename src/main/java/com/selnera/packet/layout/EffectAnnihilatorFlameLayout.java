/*
 * Carries a position in a 25-byte body and, on receipt, passes it with the context's player to the
 * annihilator flame client event. encode bit-packs a 5-bit variant tag and the raw bits of three
 * doubles, writing three native-order longs and one trailing byte directly into payload memory.
 * receiveFields reads the same pieces from the base and address its caller gives and rebuilds the
 * doubles. It rejects a wrong length or set padding bits, and skips the event when the context has
 * no player.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.world.entity.player.Player;

public final class EffectAnnihilatorFlameLayout {
    public static final int VARIANT = 19;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 25;
    public static final int MAX_BODY_BYTES = 25;
    /**
     * 5 + 3×64 = 197 bits round up to 25 bytes, leaving 3 padding bits in the last byte.
     */
    public static final int BODY_BYTES = 25;

    private EffectAnnihilatorFlameLayout() {
    }

    public static EncodedPayload encode(double posX, double posY, double posZ) {
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, BODY_BYTES, BODY_BYTES, true, false, false);
        boolean success = false;
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object storageBase;
            long storageAddress;
            // Heap buffers are reached through the array and its offsets, direct buffers through
            // an absolute address with a null base.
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
            // With VARIANT 19, posX 1.0 (raw 0x3FF0000000000000) gives 0xFE00000000000013 here,
            // and its top bits 0b111 become the low bits of the next long.
            long word = ((long) VARIANT) | (posXBits << VARIANT_BITS);
            UnsafeHolder.U.putLong(storageBase, storageAddress, word);
            word = (posXBits >>> (Long.SIZE - VARIANT_BITS)) | (posYBits << VARIANT_BITS);
            UnsafeHolder.U.putLong(storageBase, storageAddress + 8L, word);
            word = (posYBits >>> (Long.SIZE - VARIANT_BITS)) | (posZBits << VARIANT_BITS);
            UnsafeHolder.U.putLong(storageBase, storageAddress + 16L, word);
            // posZ's top 5 bits go into the final single byte; -0.0 (raw sign bit only) gives
            // 0x10.
            word = posZBits >>> (Long.SIZE - VARIANT_BITS);
            UnsafeHolder.U.putByte(storageBase, storageAddress + 24L, (byte) word);
            // Unsafe writes leave the indices alone, so the writer index is moved past the 25
            // bytes by hand.
            encodedBuffer.writerIndex(bufferStart + BODY_BYTES);
            success = true;
            return payload;
        } finally {
            // Releases the payload only when encoding fails; on return the caller owns it.
            if (!success) payload.release();
        }
    }

    @SuppressWarnings("deprecation")
    static void receiveFields(ByteBuf wireBuffer, PayloadHandlerContext context, Object storageBase, long storageAddress, int bufferStart, int payloadLength) {
        if (payloadLength != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long posXWord = UnsafeHolder.U.getLong(storageBase, storageAddress);
        long posXToPosYWord = UnsafeHolder.U.getLong(storageBase, storageAddress + 8L);
        long posYToPosZWord = UnsafeHolder.U.getLong(storageBase, storageAddress + 16L);
        // Masked because getByte sign-extends; without it a byte such as 0x90 would fill the upper
        // bits and distort both the padding check and posZ.
        long posZWord = UnsafeHolder.U.getByte(storageBase, storageAddress + 24L) & 0xFFL;
        double posX = Double.longBitsToDouble((posXWord >>> VARIANT_BITS) | (posXToPosYWord << (Long.SIZE - VARIANT_BITS)));
        double posY = Double.longBitsToDouble((posXToPosYWord >>> VARIANT_BITS) | (posYToPosZWord << (Long.SIZE - VARIANT_BITS)));
        // Shifting the byte left by 59 keeps only its low 5 bits as posZ's top bits; 0x10 restores
        // the sign of -0.0.
        double posZ = Double.longBitsToDouble((posYToPosZWord >>> VARIANT_BITS) | (posZWord << (Long.SIZE - VARIANT_BITS)));
        // Bits 5..7 of the last byte are always zero from encode.
        if ((posZWord >>> VARIANT_BITS) != 0L) throw new DecoderException("Nonzero packet padding");
        Player player = context.playerOrNull();
        // A context without a player drops the effect silently rather than failing.
        if (player == null) return;
        ClientPacketEvents.effectAnnihilatorFlame(player, posX, posY, posZ);
    }
}
