/*
 * Encodes and decodes one batch of up to 256 blocks for a bulk paste session. The body holds the
 * session, a finished flag byte and a varint block count. Next comes a bit-packed run of 65 bits
 * per block (a 64-bit position and a tag-present bit), then each state id as a varint, then one
 * compound tag for each flagged block. encode fills the fixed and bit-packed parts with Unsafe,
 * sets the writer index, and only then writes tags through the ByteBuf codec. receiveFields
 * mirrors this and gives the decoded arrays to BulkPasteSessions.paste.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.world.bulk.BulkPasteSessions;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class BulkPasteLayout {
    public static final int VARIANT = 0;
    public static final int VARIANT_BITS = 0;
    /**
     * 10 bytes is the session, the flag byte and a one-byte zero count. There is no upper bound,
     * because tag sizes vary.
     */
    public static final int MIN_BODY_BYTES = 10;
    public static final int MAX_BODY_BYTES = Integer.MAX_VALUE;

    private BulkPasteLayout() {
    }

    public static EncodedPayload encode(long session, boolean finished, Blocks blocks) {
        final int blocksCount = blocks.count();
        // Only the upper bound of the count is checked here.
        if (blocksCount > 256) throw new IllegalArgumentException("Invalid blocks count");
        final long blocksPositionBits = blocksCount * 64L;
        final long blocksTagPresentBits = blocksCount;
        // Because + binds tighter than >>>, the whole bit sum is rounded up to bytes: 0 blocks
        // give 14 bytes, and 256 blocks give (112 + 16384 + 256 + 12032 + 7) >>> 3 = 3598. Unsafe
        // stores do not grow the buffer, so this allocation must hold everything written before
        // the writer index is set.
        final int estimatedCapacity = Math.max(MIN_BODY_BYTES, (int) (112L + blocksPositionBits + blocksTagPresentBits + blocksCount * 47L + 7L >>> 3));
        final EncodedPayload payload = EncodedPayload.allocate(PacketFamilyBulkPaste.TYPE, estimatedCapacity, MAX_BODY_BYTES, false, false, false);
        try {
            final ByteBuf encodedBuffer = payload.buffer();
            final int bufferStart = encodedBuffer.writerIndex();
            final Object storageBase;
            final long storageAddress;
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE + encodedBuffer.arrayOffset() + bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress() + bufferStart;
            }
            long bitPrevious = 0L;
            final ByteBuf codecBuffer = encodedBuffer;
            final long sessionBits = session, finishedBits = finished ? 1L : 0L;
            UnsafeHolder.U.putLong(storageBase, storageAddress, sessionBits);
            UnsafeHolder.U.putByte(storageBase, storageAddress + 8, (byte) finishedBits);
            final long blocksAddress = PacketValues.putVarInt(storageBase, storageAddress + 9, blocksCount);
            // From here positions are counted in bits from the body start, and the block section
            // begins byte-aligned.
            long bitsPosition = (blocksAddress - storageAddress) << 3;
            for (int i = 0; i < blocksCount; i++) {
                final long bitAddress = storageAddress + (bitsPosition >>> 3);
                final int bitOffset = (int) bitsPosition & 7;
                final long positionBits = blocks.position(i), tagPresentBits = blocks.tagPresent(i) ? 1L : 0L;
                // bitPrevious supplies the low bitOffset bits already written into this byte by
                // the previous block; the rest of the eight bytes take the low 64 - bitOffset
                // position bits.
                UnsafeHolder.U.putLong(storageBase, bitAddress, bitPrevious & ((1L << bitOffset) - 1L) | (positionBits << bitOffset));
                // The top bitOffset position bits and the tag bit go into the ninth byte. The
                // shift is split into >>> 1 >>> (63 - bitOffset) because Java masks long shift
                // counts to six bits, so at offset 0 a single >>> 64 would leave the position
                // unchanged instead of giving zero.
                final long bitValue = (positionBits >>> 1 >>> (63 - bitOffset)) | (tagPresentBits << bitOffset);
                UnsafeHolder.U.putByte(storageBase, bitAddress + 8, (byte) bitValue);
                // If the ninth byte is not full, the next block starts inside it, so its bits
                // carry over. At offset 7 it is full and the shift by 8 carries nothing. Block 0
                // at offset 0 leaves only its tag bit, and block 1 starts at offset 1 of that
                // byte.
                bitPrevious = bitValue >>> ((bitOffset + 1) & ~7);
                bitsPosition += 65;
            }
            // This rounds up to a whole byte. The unused high bits of the last byte are already
            // zero because bitValue has nothing above the tag bit, which the decoder checks.
            bitsPosition = bitsPosition + 7 & ~7L;
            long rowAddress = storageAddress + (bitsPosition >>> 3);
            for (int i = 0; i < blocksCount; i++) {
                rowAddress = PacketValues.putVarInt(storageBase, rowAddress, blocks.stateId(i));
            }
            // The writer index must cover the raw section before the codec appends tags after it.
            encodedBuffer.writerIndex(bufferStart + (int) (rowAddress - storageAddress));
            for (int i = 0; i < blocksCount; i++) {
                // tagPresent is called again here, so it must answer as it did in the bit loop, or
                // the decoder will read a different number of tags.
                if (blocks.tagPresent(i)) {
                    ByteBufCodecs.TRUSTED_COMPOUND_TAG.encode(codecBuffer, blocks.tag(i));
                }
            }
            return payload;
        } catch (Throwable throwable) {
            payload.release();
            throw throwable;
        }
    }

    static void receiveFields(ByteBuf decodedBuffer, PayloadHandlerContext context, Object storageBase, long storageAddress, int bufferStart, int bodyBytes) {
        if (bodyBytes < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        // The body is parsed only when the context's player is a ServerPlayer; otherwise nothing
        // is read.
        if (context.player() instanceof final ServerPlayer player) {
            final ByteBuf codecBuffer = decodedBuffer;
            final long bitsRead = bodyBytes * 8L;
            // bitsLimit is an address one past the body end, used to bound the varint reads.
            final long bitsLimit = storageAddress + bodyBytes;
            final long sessionWord = UnsafeHolder.U.getLong(storageBase, storageAddress);
            final long finishedWord = UnsafeHolder.U.getByte(storageBase, storageAddress + 8) & 0xFFL;
            final long session = sessionWord;
            final boolean finished = (finishedWord & 0x1L) != 0;
            if ((finishedWord >>> 1) != 0) throw new DecoderException("Nonzero packet padding");
            final int blocksCount = PacketValues.getVarInt(storageBase, storageAddress + 9, bitsLimit);
            // An unsigned compare also rejects negative counts, since -1 reads as 4294967295.
            if ((blocksCount & 0xFFFFFFFFL) > 256L) throw new DecoderException("Invalid collection count");
            final long blocksAddress = storageAddress + 9 + PacketValues.varIntSize(blocksCount);
            final long blocksRowBits = (blocksAddress - storageAddress) << 3;
            // The bit section must fit: n blocks take (65n + 7) >>> 3 bytes, so 3 blocks take 25.
            if (bitsLimit - blocksAddress < (blocksCount * 65L + 7 >>> 3)) throw new DecoderException("Truncated packet collection");
            long bitsPosition = (blocksAddress - storageAddress) << 3;
            bitsPosition += blocksCount * 65L;
            // Bits of the last partial byte above the final tag bit must be zero.
            if ((bitsPosition & 0x7L) != 0 && ((UnsafeHolder.U.getByte(storageBase, storageAddress + (bitsPosition >>> 3)) & 0xFF) >>> (bitsPosition & 0x7L)) != 0) throw new DecoderException("Nonzero packet padding");
            bitsPosition = bitsPosition + 7 & ~7L;
            long blocksRows = storageAddress + (bitsPosition >>> 3);
            // Each state id takes at least one byte, so at least blocksCount bytes must remain.
            if (blocksCount * 8L > bitsRead - bitsPosition) throw new DecoderException("Truncated packet collection");
            long rowAddress = storageAddress + (bitsPosition >>> 3);
            // This first pass only finds where the state ids end, which is where the tags start,
            // so the reader index can be placed there before any tag is decoded.
            for (int i = 0; i < blocksCount; i++) {
                final int stateId = PacketValues.getVarInt(storageBase, rowAddress, bitsLimit);
                rowAddress += PacketValues.varIntSize(stateId);
            }
            final long[] positions = new long[blocksCount];
            final BlockState[] states = new BlockState[blocksCount];
            final CompoundTag[] tags = new CompoundTag[blocksCount];
            decodedBuffer.readerIndex(bufferStart + (int) (rowAddress - storageAddress));
            bitsPosition = blocksRowBits;
            for (int i = 0; i < blocksCount; i++) {
                final long bitAddress = storageAddress + (bitsPosition >>> 3);
                final int bitOffset = (int) bitsPosition & 7;
                final long bitValue = UnsafeHolder.U.getByte(storageBase, bitAddress + 8) & 0xFFL;
                // This reverses the encoder's packing. The low 64 - bitOffset position bits come
                // from the eight bytes shifted down, and the top bitOffset bits from the ninth
                // byte shifted up by 64 - bitOffset in two steps, so offset 0 adds nothing. The
                // tag bit is bit bitOffset of that ninth byte.
                final long positionWord = UnsafeHolder.U.getLong(storageBase, bitAddress) >>> bitOffset | ((bitValue << 1) << (63 - bitOffset)), tagPresentWord = bitValue >>> bitOffset;
                final long position = positionWord;
                final boolean tagPresent = (tagPresentWord & 0x1L) != 0;
                bitsPosition += 65;
                // The second pass over the ids runs in step with the tag reads, which advance
                // decodedBuffer's reader index.
                final int stateId = PacketValues.getVarInt(storageBase, blocksRows, bitsLimit);
                blocksRows += PacketValues.varIntSize(stateId);
                final CompoundTag tag;
                if (tagPresent) tag = ByteBufCodecs.COMPOUND_TAG.decode(codecBuffer); else tag = null;
                positions[i] = position;
                states[i] = Block.stateById(stateId);
                tags[i] = tagPresent ? tag : null;
            }
            // The tags must consume exactly the rest of the body; leftover bytes, or reads past
            // the end, reject the message.
            if (decodedBuffer.readerIndex() != bufferStart + bodyBytes) throw new DecoderException("Unexpected packet tail");
            BulkPasteSessions.paste(player, session, finished, positions, states, tags);
        }
    }

    /**
     * Supplies blocks to encode, indexed 0 to count() - 1. tag(index) is called only where
     * tagPresent(index) is true.
     */
    public interface Blocks {
        int count();
        long position(int index);
        int stateId(int index);
        boolean tagPresent(int index);
        CompoundTag tag(int index);
    }
}
