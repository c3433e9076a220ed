/*
 * Packs a player id into a five-byte body tagged with variant 9, and unpacks and validates it on
 * receipt before passing the id to ClientPacketEvents.jetpackRegular. encode computes a raw
 * storage position from the payload buffer, writes an int and a byte there, and then advances the
 * writer index. receiveFields gets its storage base and address from the caller and reverses the
 * packing. The first int carries the variant in bits 0–4 and id bits 0–26 above it. Byte 4 carries
 * id bits 27–31, and its upper three bits are padding that must be zero.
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
public final class JetpackRegularLayout {
    /**
     * Protocol discriminator serialized into the first 5 bits.
     */
    public static final int VARIANT = 9;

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

    private JetpackRegularLayout() {
    }

    /**
     * Encodes the fields into a newly allocated payload.
     *
     * @return encoded payload frame; caller is responsible for releasing
     */
    public static EncodedPayload encode(int playerId) {
        // If anything after this allocation throws, the catch below releases the payload; only a
        // returned payload passes to the caller.
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, true, false, false);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object storageBase;
            long storageAddress;
            // Heap buffers use the array object with BA_BASE, arrayOffset and the writer index as
            // the offset; direct buffers use a null base with memoryAddress plus the writer index.
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE + (long) encodedBuffer.arrayOffset() + (long) bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress() + (long) bufferStart;
            }
            long playerIdBits = (long) playerId;
            // Example: playerId 5 stores 9 | (5 << 5) = 169 and a zero byte 4; playerId -1 stores
            // 0xFFFFFFE9 and 0x1F, so negative ids survive the round trip.
            UnsafeHolder.U.putInt(storageBase, storageAddress, (int) (VARIANT | (playerIdBits << VARIANT_BITS)));
            UnsafeHolder.U.putByte(storageBase, storageAddress + 4L, (byte) (int) ((playerIdBits >>> (VARIANT_BITS + 22)) & 0x1fL));
            // The writes above do not go through the ByteBuf's own methods, so its writer index is
            // advanced here to cover the five bytes.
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
        // Any body that is not exactly five bytes is rejected.
        if (bodyBytes != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long playerIdWord = (long) UnsafeHolder.U.getInt(storageBase, storageAddress) & 4294967295L;
        // Masked to 0–255; bits 0–4 become id bits 27–31 and bits 5–7 are padding.
        long playerIdWordPart2 = (long) UnsafeHolder.U.getByte(storageBase, storageAddress + 4L) & 255L;
        // The int cast drops padding bits shifted beyond bit 31, which is why padding is checked
        // separately.
        int playerId = (int) ((playerIdWord >>> VARIANT_BITS) | (playerIdWordPart2 << (VARIANT_BITS + 22)));
        if ((playerIdWordPart2 >>> VARIANT_BITS) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        Player player = context.playerOrNull();
        // Without a player the packet is ignored silently.
        if (player == null) return;
        ClientPacketEvents.jetpackRegular(player, playerId);
    }
}
