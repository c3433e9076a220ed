/*
 * Packs one player id into a five-byte body tagged with variant 7, and on receipt checks that body
 * and passes the id to ClientPacketEvents.jetpackDns. encode writes straight into the payload's
 * storage at the writer index and then moves the index by hand. receiveFields reads from a base
 * and address that its caller supplies. Bytes 0–3 hold the variant in bits 0–4 and id bits 0–26 in
 * bits 5–31. Byte 4 holds id bits 27–31 in its low five bits, and its top three bits must be zero.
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
public final class JetpackDnsLayout {
    /**
     * Protocol discriminator serialized into the first 5 bits.
     */
    public static final int VARIANT = 7;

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

    private JetpackDnsLayout() {
    }

    /**
     * Encodes the fields into a newly allocated payload.
     *
     * @return encoded payload frame; caller is responsible for releasing
     */
    public static EncodedPayload encode(int playerId) {
        // Allocated before the try so that any later failure can release it; the caller owns the
        // payload only once it is returned.
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, true, false, false);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object storageBase;
            long storageAddress;
            // A heap buffer is addressed as its backing array plus BA_BASE, the array offset and
            // the writer index; a direct buffer uses a null base and its memory address plus the
            // writer index.
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE + (long) encodedBuffer.arrayOffset() + (long) bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress() + (long) bufferStart;
            }
            long playerIdBits = (long) playerId;
            // Example: playerId 100 gives 7 | (100 << 5) = 3207 here and 100 >>> 27 = 0 in byte 4;
            // playerId -1 gives 0xFFFFFFE7 and 0x1F, which decode back to -1.
            UnsafeHolder.U.putInt(storageBase, storageAddress, (int) (VARIANT | (playerIdBits << VARIANT_BITS)));
            UnsafeHolder.U.putByte(storageBase, storageAddress + 4L, (byte) (int) ((playerIdBits >>> (VARIANT_BITS + 22)) & 0x1fL));
            // These writes bypass the ByteBuf, so the writer index has to be moved here or the
            // five bytes would not count as written.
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
        // Exactly five bytes are accepted; any other length is rejected before anything is read.
        if (bodyBytes != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        // Both reads are masked to unsigned values so sign extension cannot spill into the shifted
        // id bits.
        long playerIdWord = (long) UnsafeHolder.U.getInt(storageBase, storageAddress) & 4294967295L;
        long playerIdWordPart2 = (long) UnsafeHolder.U.getByte(storageBase, storageAddress + 4L) & 255L;
        // Any padding bits land above bit 31 and are dropped by the int cast, so only the check
        // below rejects them.
        int playerId = (int) ((playerIdWord >>> VARIANT_BITS) | (playerIdWordPart2 << (VARIANT_BITS + 22)));
        if ((playerIdWordPart2 >>> VARIANT_BITS) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        Player player = context.playerOrNull();
        // With no player in the context the packet is dropped without an error.
        if (player == null) return;
        ClientPacketEvents.jetpackDns(player, playerId);
    }
}
