/*
 * Encodes and decodes one chunk of a bulk download. The body is a 21-byte header holding message,
 * total, rawLength, index and a compressed flag, then a varint byte count, then at most 16384 data
 * bytes. encode builds the body in an EncodedPayload buffer with raw Unsafe stores. receiveFields
 * reads the same positions back from an address the caller resolves, rejects bad lengths, padding
 * and counts, and passes a copy of the data to BulkTransfers.download. Each encode call takes only
 * the next chunk after offset, so a larger array needs one call per chunk.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.BulkTransfers;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class BulkDownloadLayout {
    /**
     * With zero variant bits, the whole first word is message.
     */
    public static final int VARIANT = 0;
    public static final int VARIANT_BITS = 0;
    /**
     * 23 is the 21-byte header plus a one-byte count and one data byte; 16408 is the header plus a
     * three-byte count and 16384 data bytes.
     */
    public static final int MIN_BODY_BYTES = 23;
    public static final int MAX_BODY_BYTES = 16408;

    private BulkDownloadLayout() {
    }

    public static EncodedPayload encode(long message, int total, int rawLength, int index, boolean compressed, byte[] data, int offset) {
        // The chunk is whatever remains after offset, capped at 16384: total 40000 and offset
        // 32768 give 7232. An offset at or past total gives zero or less, which is rejected on the
        // next line.
        final int dataCount = Math.min(16384, total - offset);
        if (dataCount < 1 || dataCount > 16384) throw new IllegalArgumentException("Invalid data count");
        // Bytes needed for the count as a 7-bit varint: 7232 needs 2, being at least 128 but below
        // 16384, and only exactly 16384 needs 3.
        final int dataCountBytes = dataCount < 128 ? 1 : dataCount < 16384 ? 2 : 3;
        final int bodyBytes = 21 + dataCountBytes + dataCount;
        final EncodedPayload payload = EncodedPayload.allocate(PacketFamilyBulkDownload.TYPE, bodyBytes, MAX_BODY_BYTES, true, false, false);
        try {
            final ByteBuf encodedBuffer = payload.buffer();
            final int bufferStart = encodedBuffer.writerIndex();
            final Object storageBase;
            final long storageAddress;
            // Resolves an Unsafe base and address for the write position: a heap buffer is its
            // backing array plus the array base and offsets, a direct buffer is its absolute
            // memory address with a null base.
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE + encodedBuffer.arrayOffset() + bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress() + bufferStart;
            }
            final long messageBits = message, totalBits = total, rawLengthBits = rawLength, indexBits = index, compressedBits = compressed ? 1L : 0L;
            UnsafeHolder.U.putLong(storageBase, storageAddress, messageBits);
            // In native little-endian order, total fills bytes 8-11 and rawLength bytes 12-15. The
            // store at offset 13 then rewrites bytes 13-15 with the same rawLength bits, puts
            // index in bytes 16-19 and the flag in bit 0 of byte 20, leaving bits 1-7 zero as the
            // decoder requires.
            UnsafeHolder.U.putLong(storageBase, storageAddress + 8, (totalBits & 0xFFFFFFFFL) | (rawLengthBits << 32));
            UnsafeHolder.U.putLong(storageBase, storageAddress + 13, ((rawLengthBits >>> 8) & 0xFFFFFFL) | ((indexBits & 0xFFFFFFFFL) << 24) | (compressedBits << 56));
            // Count as a little-endian base-128 varint, where a set high bit means another byte
            // follows: 300 is written as 0xAC then 0x02.
            if (dataCount < 128) {
                UnsafeHolder.U.putByte(storageBase, storageAddress + 21, (byte) dataCount);
            } else {
                UnsafeHolder.U.putByte(storageBase, storageAddress + 21, (byte) (dataCount | 0x80));
                if (dataCount < 16384) {
                    UnsafeHolder.U.putByte(storageBase, storageAddress + 22, (byte) (dataCount >>> 7));
                } else {
                    UnsafeHolder.U.putByte(storageBase, storageAddress + 22, (byte) ((dataCount >>> 7) | 0x80));
                    UnsafeHolder.U.putByte(storageBase, storageAddress + 23, (byte) (dataCount >>> 14));
                }
            }
            long dataAddress = storageAddress + 21 + dataCountBytes;
            // Raw stores do not move the writer index, which is why it is set after the copy.
            for (int i = 0; i < dataCount; i++) {
                UnsafeHolder.U.putByte(storageBase, dataAddress, data[offset + i]);
                dataAddress++;
            }
            encodedBuffer.writerIndex(bufferStart + bodyBytes);
            return payload;
        } catch (Throwable throwable) {
            // On any failure, including an out-of-range read of data, the payload is released
            // before rethrowing, so the caller never receives a half-written payload.
            payload.release();
            throw throwable;
        }
    }

    /**
     * The length check comes first so that the fixed reads of the 21-byte header and the first two
     * count bytes stay inside the body.
     */
    static void receiveFields(ByteBuf decodedBuffer, PayloadHandlerContext context, Object storageBase, long storageAddress, int bufferStart, int bodyBytes) {
        if (bodyBytes < MIN_BODY_BYTES || bodyBytes > MAX_BODY_BYTES) throw new DecoderException("Invalid packet length");
        final long messageWord = UnsafeHolder.U.getLong(storageBase, storageAddress);
        final long totalToRawLengthWord = UnsafeHolder.U.getLong(storageBase, storageAddress + 8);
        final long indexToCompressedWord = UnsafeHolder.U.getLong(storageBase, storageAddress + 13);
        final long message = messageWord;
        // total is the low half of the word at 8 and rawLength its high half. index is bits 24-55
        // of the word at 13, meaning bytes 16-19, and the flag is bit 56.
        final int total = (int) totalToRawLengthWord;
        final int rawLength = (int) (totalToRawLengthWord >>> 32);
        final int index = (int) (indexToCompressedWord >>> 24);
        final boolean compressed = ((indexToCompressedWord >>> 56) & 0x1L) != 0;
        // The rest of byte 20 must be zero, so each message has only one valid encoding.
        if ((indexToCompressedWord >>> 57) != 0) throw new DecoderException("Nonzero packet padding");
        int dataCount = UnsafeHolder.U.getByte(storageBase, storageAddress + 21) & 0xFF;
        int dataOffset = 22;
        // The second count byte always lies inside the body, since bodyBytes is at least 23, but a
        // third needs at least 24. A zero last byte means a shorter encoding existed and is
        // rejected, and a continuation bit on the third byte is rejected outright.
        if ((dataCount & 0x80) != 0) {
            final int byte2 = UnsafeHolder.U.getByte(storageBase, storageAddress + 22) & 0xFF;
            dataCount = (dataCount & 0x7F) | (byte2 << 7);
            dataOffset = 23;
            if ((byte2 & 0x80) != 0) {
                if (bodyBytes < 24) throw new DecoderException("Truncated collection count");
                final int byte3 = UnsafeHolder.U.getByte(storageBase, storageAddress + 23) & 0xFF;
                dataCount = (dataCount & 0x3FFF) | (byte3 << 14);
                dataOffset = 24;
                if ((byte3 & 0x80) != 0) throw new DecoderException("Invalid collection count");
                if (byte3 == 0) throw new DecoderException("Noncanonical collection count");
            }
            if (byte2 == 0) throw new DecoderException("Noncanonical collection count");
        }
        // The count must end the body exactly: a one-byte count of 5 needs bodyBytes 27. This also
        // rejects a zero count and any oversized three-byte count, because bodyBytes is at most
        // 16408.
        if (dataOffset + dataCount != bodyBytes) throw new DecoderException("Invalid data length");
        final long dataAddress = storageAddress + dataOffset;
        // The data is copied into a fresh array before it is handed on.
        final byte[] data = new byte[dataCount];
        UnsafeHolder.U.copyMemory(storageBase, dataAddress, data, UnsafeHolder.BA_BASE, dataCount);
        BulkTransfers.download(context, message, total, rawLength, index, compressed, data);
    }
}
