/*
 * Encodes and decodes one chunk of a bulk upload. It carries the same fields and varint-counted
 * data as the download chunk, but after a two-bit variant tag, so every header field shifts by two
 * bits. The header still fits in 21 bytes, with five zero padding bits. encode writes the header
 * as three overlapping 64-bit Unsafe stores, then the count and data bytes. receiveFields rebuilds
 * each value from those words, rejects a bad length, padding or count encoding, and gives a copy
 * of the data to BulkTransfers.upload.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.BulkTransfers;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class BulkUploadLayout {
    /**
     * Variant 0 sits in the low two bits; this layout shares PacketFamilyBulkSession with
     * BulkEndLayout, which uses variant 1.
     */
    public static final int VARIANT = 0;
    public static final int VARIANT_BITS = 2;
    /**
     * 23 is the 21-byte header, a one-byte count and one data byte; 16408 allows a three-byte
     * count and 16384 bytes.
     */
    public static final int MIN_BODY_BYTES = 23;
    public static final int MAX_BODY_BYTES = 16408;

    private BulkUploadLayout() {
    }

    public static EncodedPayload encode(long message, int total, int rawLength, int index, boolean compressed, byte[] data, int offset) {
        // This takes what is left after offset, at most 16384 bytes, so offset 16384 of a total of
        // 20000 gives 3616. An offset at or beyond total is rejected.
        final int dataCount = Math.min(16384, total - offset);
        if (dataCount < 1 || dataCount > 16384) throw new IllegalArgumentException("Invalid data count");
        final int dataCountBytes = dataCount < 128 ? 1 : dataCount < 16384 ? 2 : 3;
        final int bodyBytes = 21 + dataCountBytes + dataCount;
        final EncodedPayload payload = EncodedPayload.allocate(PacketFamilyBulkSession.TYPE, bodyBytes, MAX_BODY_BYTES, false, false, false);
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
            final long messageBits = message, totalBits = total, rawLengthBits = rawLength, indexBits = index, compressedBits = compressed ? 1L : 0L;
            // Header bits in order: variant 0-1, message 2-65, total 66-97, rawLength 98-129,
            // index 130-161, compressed 162, and zero up to bit 167.
            UnsafeHolder.U.putLong(storageBase, storageAddress, VARIANT | (messageBits << VARIANT_BITS));
            // The word at 8 takes message's top two bits, total, and rawLength bits 0-29. In
            // little-endian order, the word at 13 rewrites bytes 13-15 with the same rawLength
            // bits 6-29 and adds bits 30-31 above them.
            UnsafeHolder.U.putLong(storageBase, storageAddress + 8, (messageBits >>> 62) | ((totalBits & 0xFFFFFFFFL) << 2) | (rawLengthBits << 34));
            UnsafeHolder.U.putLong(storageBase, storageAddress + 13, ((rawLengthBits >>> 6) & 0x3FFFFFFL) | ((indexBits & 0xFFFFFFFFL) << 26) | (compressedBits << 58));
            // 16384 itself is the only length needing three count bytes: 0x80, 0x80, 0x01.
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
            for (int i = 0; i < dataCount; i++) {
                UnsafeHolder.U.putByte(storageBase, dataAddress, data[offset + i]);
                dataAddress++;
            }
            // The Unsafe stores leave the writer index where it was, so it is advanced past the
            // whole body here.
            encodedBuffer.writerIndex(bufferStart + bodyBytes);
            return payload;
        } catch (Throwable throwable) {
            // A failure releases the payload before rethrowing, so no partly written payload
            // escapes.
            payload.release();
            throw throwable;
        }
    }

    static void receiveFields(ByteBuf decodedBuffer, PayloadHandlerContext context, Object storageBase, long storageAddress, int bufferStart, int bodyBytes) {
        if (bodyBytes < MIN_BODY_BYTES || bodyBytes > MAX_BODY_BYTES) throw new DecoderException("Invalid packet length");
        final long messageWord = UnsafeHolder.U.getLong(storageBase, storageAddress);
        final long messageToRawLengthWord = UnsafeHolder.U.getLong(storageBase, storageAddress + 8);
        final long rawLengthToCompressedWord = UnsafeHolder.U.getLong(storageBase, storageAddress + 13);
        // The word at 0 gives message bits 0-61 after dropping the variant; shifting the word at 8
        // left by 62 keeps only its two low bits, as bits 62-63.
        final long message = (messageWord >>> VARIANT_BITS) | (messageToRawLengthWord << 62);
        final int total = (int) (messageToRawLengthWord >>> 2);
        // rawLength joins 30 bits from the word at 8 with bits 30-31 from the word at 13, and the
        // int cast drops the index bits shifted in above them. For example, 0xC0000001 is stored
        // as bit 34 of the first word and bits 24-25 of the second, and rebuilds as 1 | 3 << 30.
        final int rawLength = (int) ((messageToRawLengthWord >>> 34) | ((rawLengthToCompressedWord >>> 24) << 30));
        final int index = (int) (rawLengthToCompressedWord >>> 26);
        final boolean compressed = ((rawLengthToCompressedWord >>> 58) & 0x1L) != 0;
        // Bits 59-63 of that word, the top of byte 20, are padding and must be zero.
        if ((rawLengthToCompressedWord >>> 59) != 0) throw new DecoderException("Nonzero packet padding");
        int dataCount = UnsafeHolder.U.getByte(storageBase, storageAddress + 21) & 0xFF;
        int dataOffset = 22;
        // Count bytes are read only while the continuation bit is set. A third byte is checked
        // against bodyBytes first, and a zero final byte is rejected because a shorter encoding
        // existed.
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
        // The data must run exactly to the end of the body, so a one-byte count of 100 requires
        // bodyBytes 122.
        if (dataOffset + dataCount != bodyBytes) throw new DecoderException("Invalid data length");
        final long dataAddress = storageAddress + dataOffset;
        // The data is copied out of the buffer, so upload receives a separate array.
        final byte[] data = new byte[dataCount];
        UnsafeHolder.U.copyMemory(storageBase, dataAddress, data, UnsafeHolder.BA_BASE, dataCount);
        BulkTransfers.upload(context, message, total, rawLength, index, compressed, data);
    }
}
