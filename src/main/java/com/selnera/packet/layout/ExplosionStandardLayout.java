package com.selnera.packet.layout;

import com.selnera.client.effect.DetailEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * Layout for the standard explosion effect packet.
 * Uses {@code float x}, {@code float y}, {@code float z}, {@code float size} and a list of block positions
 * @see ExplosionStandardLayout#encode
 * @see ExplosionStandardLayout#receiveFields
 */
public final class ExplosionStandardLayout {
    /** Packet variant id written into the low bits of the body. */
    public static final int VARIANT = 29;

    /** Number of bits taken by the variant id. */
    public static final int VARIANT_BITS = 5;

    /** Minimum body size in bytes. */
    public static final int MIN_BODY_BYTES = 18;

    /** Maximum body size in bytes. */
    public static final int MAX_BODY_BYTES = 1048572;

    /** Disables accidental instantiation because this is only a packet codec holder. */
    private ExplosionStandardLayout() {}

    /**
     * Encodes this packet into a payload.
     * @param x position
     * @param y position
     * @param z position
     * @param size explosion size
     * @param blocks affected block positions, at most 131069 entries
     * @return the encoded payload; it is released here if encoding fails
     */
    public static EncodedPayload encode(float x, float y, float z, float size, List<BlockPos> blocks) {
        /* Start of array definition for "blocks" */
        final int blocksCount = blocks.size();
        // The count is capped at 131069 so the body stays within MAX_BODY_BYTES: 17 + 3 + 131069*8
        // = 1048572.
        if (blocksCount > 131069) throw new EncoderException("Invalid blocks count");
        // The count is written as a little-endian base-128 prefix of 1 to 3 bytes, each byte using
        // its high bit as a continuation flag. For example, 200 blocks are written as 0xC8 0x01.
        final int blocksCountBytes = blocksCount < 0x80 ? 1 : blocksCount < 0x4000 ? 2 : 3;
        final int blocksPayloadBytes = blocksCountBytes + (blocksCount << 3);
        /* Start of reusable info: */
        final boolean useByteArray = true;
        final boolean useDirectBuffer = false;
        final boolean useByteBufferSmallSizeLimit = false;
        /* End of reusable info. */
        final int bodyBytes = 17 + blocksPayloadBytes;
        final int bodyMaxBound = MAX_BODY_BYTES;
        final var storage = EncodedPayload.allocate(
            PacketFamilyEffects.TYPE,
            bodyBytes,
            bodyMaxBound,
            useByteArray,
            useDirectBuffer,
            useByteBufferSmallSizeLimit
        );
        try {
            final var buf = storage.buffer();
            final int bufferStart = buf.writerIndex();
            final Object baseObject;
            final long address;
            if (buf.hasArray()) {
                baseObject = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + bufferStart;
            } else {
                baseObject = null;
                address = buf.memoryAddress() + bufferStart;
            }

            final long xField = Float.floatToRawIntBits(x);
            final long yField = Float.floatToRawIntBits(y);
            final long zField = Float.floatToRawIntBits(z);
            final long sizeField = Float.floatToRawIntBits(size);
            final long word0 = VARIANT
                | ((xField & 0xffff_ffffL) << 5)
                | ((yField) << 37);
            UnsafeHolder.U.putLong(baseObject, address + 0L, word0);
            final long word1 = ((yField >>> 27) & 0x1fL)
                | ((zField & 0xffff_ffffL) << 5)
                | (sizeField << 37);
            UnsafeHolder.U.putLong(baseObject, address + 8L, word1);
            // Only the top 5 bits of size remain here. The byte's upper 3 bits stay zero, which is
            // what the decoder's padding check expects.
            final long word2 = (sizeField >>> 27) & 0x1fL;
            UnsafeHolder.U.putByte(baseObject, address + 16L, (byte) word2);
            /* Start of array write for "blocks": 1 to 3 byte count, then one long per position */
            if (blocksCount < 0x80) {
                UnsafeHolder.U.putByte(baseObject, address + 17L, (byte) blocksCount);
            } else {
                // The cast keeps only the low 7 bits of the count below the continuation flag.
                UnsafeHolder.U.putByte(baseObject, address + 17L, (byte) (0x80 | blocksCount));
                if (blocksCount < 0x4000) {
                    UnsafeHolder.U.putByte(baseObject, address + 18L, (byte) (blocksCount >>> 7));
                } else {
                    UnsafeHolder.U.putByte(baseObject, address + 18L, (byte) (0x80 | (blocksCount >>> 7)));
                    UnsafeHolder.U.putByte(baseObject, address + 19L, (byte) (blocksCount >>> 14));
                }
            }
            long blockAddress = address + 17L + blocksCountBytes;
            for (int blockIndex = 0; blockIndex < blocksCount; ++blockIndex) {
                final var blockValue = blocks.get(blockIndex);
                // Each position is written as its packed long, eight bytes apiece, immediately
                // after the count prefix.
                final long valueField = blockValue.asLong();
                UnsafeHolder.U.putLong(baseObject, blockAddress, valueField);
                blockAddress += 8L;
            }
            /* End of array write for "blocks". */
            buf.writerIndex(bufferStart + bodyBytes);
            return storage;
        } catch (final Throwable throwable) {
            storage.release();
            throw throwable;
        }
    }

    /**
     * Decodes the packet body and spawns the standard explosion effect.
     * @param buf buffer holding the packet
     * @param ctx handler context
     * @param baseObject underlying heap array, null for direct buffers
     * @param address offset into {@code baseObject}, or an absolute memory address when it is null
     * @param bodyBounds buffer index where the body starts
     * @param body body size in bytes
     */
    static void receiveFields(final ByteBuf buf, final PayloadHandlerContext ctx, final Object baseObject, final long address, final int bodyBounds, final int body) {
        // 18 bytes is the smallest valid body, a header plus a one-byte count of zero. The upper
        // bound matches the encoder's cap.
        if (!(body >= MIN_BODY_BYTES && body <= MAX_BODY_BYTES)) throw new DecoderException("Invalid packet length");

        final long word0 = UnsafeHolder.U.getLong(baseObject, address + 0L);
        final long word1 = UnsafeHolder.U.getLong(baseObject, address + 8L);
        final long word2 = UnsafeHolder.U.getByte(baseObject, address + 16L) & 0xffL;
        final float x = Float.intBitsToFloat((int) (word0 >>> 5));
        final float y = Float.intBitsToFloat((int) ((word0 >>> 37) | (word1 << 27)));
        final float z = Float.intBitsToFloat((int) (word1 >>> 5));
        final float size = Float.intBitsToFloat((int) ((word1 >>> 37) | (word2 << 27)));
        if ((word2 >>> 5) != 0L) throw new DecoderException("Nonzero packet padding");
        long dataAddress;
        int blocksCount = UnsafeHolder.U.getByte(baseObject, address + 17L) & 0xff;
        // The prefix variables hold offsets from the body start, so a one-byte count puts the data
        // at byte 18.
        int blocksPrefixBytes = 18;
        if ((blocksCount & 0x80) != 0) {
            // Each extra count byte is length-checked before it is read, so a cut-off prefix never
            // reads past the body.
            if (body < 19) throw new DecoderException("Truncated collection count");
            final int lengthByte1 = UnsafeHolder.U.getByte(baseObject, address + 18L) & 0xff;
            blocksCount = (blocksCount & 0x7f) | (lengthByte1 << 7);
            blocksPrefixBytes = 19;
            if ((lengthByte1 & 0x80) != 0) {
                if (body < 20) throw new DecoderException("Truncated collection count");
                final int lengthByte2 = UnsafeHolder.U.getByte(baseObject, address + 19L) & 0xff;
                blocksCount = (blocksCount & 0x3fff) | (lengthByte2 << 14);
                blocksPrefixBytes = 20;
                // A count prefix has at most 3 bytes. A zero last byte is rejected because the
                // same count has a shorter form, so every count has exactly one encoding.
                if ((lengthByte2 & 0x80) != 0) throw new DecoderException("Invalid collection count");
                else if (lengthByte2 == 0) throw new DecoderException("Noncanonical collection count");
            } else if (lengthByte1 == 0) throw new DecoderException("Noncanonical collection count");
        }
        // The count is at most 21 bits, so the shift by 3 cannot overflow an int. The exact-length
        // check ensures there is neither missing data nor trailing data.
        final int blocksArrayBytes = blocksPrefixBytes + (blocksCount << 3);
        if (blocksArrayBytes != body) throw new DecoderException("Invalid blocks length");
        dataAddress = address + blocksPrefixBytes;
        // The positions stay in the buffer and are passed by address and count rather than copied
        // out.
        DetailEffects.explosionStandard(x, y, z, size, baseObject, dataAddress, blocksCount);
    }
}
