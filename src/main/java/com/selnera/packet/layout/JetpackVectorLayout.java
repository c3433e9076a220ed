/*
 * Packs a player id into a five-byte body tagged with variant 10, and decodes and validates it on
 * receipt before calling ClientPacketEvents.jetpackVector. encode writes into the payload's
 * storage at the current writer index and then moves that index forward by hand. receiveFields
 * unpacks from a caller-supplied base and address. Bits 0–4 of the first four bytes are the
 * variant and bits 5–31 are id bits 0–26. The low five bits of byte 4 are id bits 27–31, and its
 * top three bits must be zero.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.world.entity.player.Player;

/**
 * Fixed-width packet layout.
 */
public final class JetpackVectorLayout {
    /**
     * Protocol discriminator serialized into the first 5 bits.
     */
    public static final int VARIANT = 10;

    /**
     * Number of bits taken by the variant discriminator.
     */
    public static final int VARIANT_BITS = 5;

    /**
     * Minimum encoded body size in bytes.
     */
    public static final int MIN_BODY_BYTES = 5;

    /**
     * Maximum encoded body size in bytes.
     */
    public static final int MAX_BODY_BYTES = 5;

    /**
     * Encoded body size in bytes.
     */
    public static final int BODY_BYTES = 5;

    private JetpackVectorLayout() {
    }

    /**
     * Encodes the fields into a newly allocated payload.
     *
     * @return encoded payload frame; caller is responsible for releasing
     */
    public static EncodedPayload encode(int playerId) {
        // The payload is created outside the try so the catch can release it on failure; a
        // returned payload belongs to the caller.
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, true, false, false);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object storageBase;
            long storageAddress;
            // The position is an array base plus BA_BASE, arrayOffset and writer index for heap
            // buffers, or null plus memoryAddress and writer index for direct ones.
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE + (long) encodedBuffer.arrayOffset() + (long) bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress() + (long) bufferStart;
            }
            long playerIdBits = (long) playerId;
            // Example: playerId 1 yields 10 | (1 << 5) = 42 with byte 4 = 0; playerId -1 yields
            // 0xFFFFFFEA with byte 4 = 0x1F, which decodes back to -1.
            UnsafeHolder.U.putInt(storageBase, storageAddress, (int) (VARIANT | (playerIdBits << VARIANT_BITS)));
            UnsafeHolder.U.putByte(storageBase, storageAddress + 4L, (byte) (int) ((playerIdBits >>> (VARIANT_BITS + 22)) & 0x1fL));
            // The raw writes leave the writer index unchanged, so it is moved here; otherwise the
            // payload would not include the body.
            encodedBuffer.writerIndex(bufferStart + BODY_BYTES);
            return payload;
        } catch (Throwable encodingFailure) {
            payload.release();
            throw encodingFailure;
        }
    }

    /**
     * Decodes the fields and passes them to the handler.
     */
    static void receiveFields(ByteBuf decodedBuffer, PayloadHandlerContext context, Object storageBase, long storageAddress, int bufferStart, int bodyBytes) {
        // Only an exact five-byte body is accepted.
        if (bodyBytes != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        // Unsigned masking keeps the high bits clean when the 32-bit read is widened and shifted.
        long playerIdWord = (long) UnsafeHolder.U.getInt(storageBase, storageAddress) & 4294967295L;
        long playerIdWordPart2 = (long) UnsafeHolder.U.getByte(storageBase, storageAddress + 4L) & 255L;
        // Padding bits from byte 4 end up above bit 31 and are cut off by the int cast; the next
        // check is what catches them.
        int playerId = (int) ((playerIdWord >>> VARIANT_BITS) | (playerIdWordPart2 << (VARIANT_BITS + 22)));
        if ((playerIdWordPart2 >>> VARIANT_BITS) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        Player player = context.playerOrNull();
        // The packet is dropped without error when no player is available.
        if (player == null) return;
        ClientPacketEvents.jetpackVector(player, playerId);
    }
}
