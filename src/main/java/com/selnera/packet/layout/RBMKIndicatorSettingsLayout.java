/*
 * Packs and unpacks the settings of six indicator rows as one bit-packed payload of variant 15 for
 * an open container; each row has two flags, a 24-bit color, a label, a channel and an optional
 * minimum and maximum. encode first measures the exact bit length, allocates that many bytes, then
 * writes the rows through raw Unsafe puts, carrying the last bits of each row into the byte where
 * the next row starts. receiveFields walks the same layout with a bounds check before each read,
 * and rejects nonzero padding and any trailing bytes. Only after the whole body parses does it
 * look up the sender's open menu and apply all six rows to its indicator block entity. Both
 * methods must agree bit for bit, so a change to one needs the matching change in the other.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKIndicator;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RBMKIndicatorSettingsLayout {
    /**
     * Low byte of the two-byte header, also passed to the UTF-8 helpers; VARIANT_BITS is how far
     * the zero-based container id is shifted above it, so the id lands in the second byte.
     */
    public static final int VARIANT = 15;
    public static final int VARIANT_BITS = 8;
    /**
     * Checked first in receiveFields. It covers the header, row 0's four-byte word at offsets 2 to
     * 5 and the first varint at offset 6, which are read with no bounds checks of their own.
     */
    public static final int MIN_BODY_BYTES = 35;
    /**
     * Handed to EncodedPayload.allocate as the size ceiling for the body.
     */
    public static final int MAX_BODY_BYTES = 816;

    private RBMKIndicatorSettingsLayout() {
    }

    /**
     * Builds the payload for containerId, which must be 1 to 100, from the six rows of data. A bad
     * id or color throws IllegalArgumentException before anything is allocated. data must return
     * the same values on every call during encode: the strings and presence flags are read once
     * for sizing and again for writing, and a label that grew between the two passes would write
     * past the counted length.
     */
    public static EncodedPayload encode(int containerId, Indicators data) {
        long bits = 16L;
        // Subtracting one and comparing unsigned accepts 1 to 100 in one test. containerId 100
        // gives 99, which passes; 101 gives 100 and 0 gives 0xFFFFFFFF, which both fail, and so
        // does every negative id.
        if (Integer.toUnsignedLong(containerId - 1) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        for (int i = 0; i < 6; i++) {
            // Colors must fit in 24 bits, 0 to 0xFFFFFF; negative values fail through the unsigned
            // view.
            if (Integer.toUnsignedLong(data.color(i)) > 16777215L) {
                throw new IllegalArgumentException("Invalid color");
            }
        }
        // The sizing pass mirrors the writing loop bit for bit. Each row adds 26 bits of flags and
        // color and rounds up to a byte so the strings start aligned. It adds each string as a
        // varint length plus its UTF-8 bytes, then two presence bits plus 32 bits for each bound
        // present. With all strings empty and no bounds, row 0 ends at bit 66 and each later row
        // adds 48, so row 5 ends at bit 306 and the body is 39 bytes.
        for (int i = 0; i < 6; i++) {
            bits += 1L;
            bits += 1L;
            bits += 24L;
            // After row 0, the offset here always sits 2 bits past a byte boundary, and adding
            // these 26 bits makes 28, so the rounding pads to a full four-byte word. Row 0 starts
            // at bit 16 and pads from 42 to 48.
            bits = bits + 7L & ~7L;
            int groupingCount = PacketValues.utf8Length(data.label(i), 60, VARIANT);
            bits += 8L * (PacketValues.varIntSize(groupingCount) + groupingCount);
            groupingCount = PacketValues.utf8Length(data.channel(i), 60, VARIANT);
            bits += 8L * (PacketValues.varIntSize(groupingCount) + groupingCount);
            bits += 1L;
            if (data.minimumPresent(i)) {
                bits += 32L;
            }
            bits += 1L;
            if (data.maximumPresent(i)) {
                bits += 32L;
            }
        }
        // Rounds up to whole bytes, so the last row's two trailing bits get a final byte of their
        // own.
        int bytes = (int) (bits + 7L) >>> 3;
        EncodedPayload packet = EncodedPayload.allocate(PacketFamilyControls.TYPE, bytes, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = packet.buffer();
            int start = buf.writerIndex();
            Object buffer;
            long base;
            // Unsafe addressing takes an array object plus an offset for heap buffers, or a null
            // object plus an absolute address for direct ones; both forms start at the current
            // writer index.
            if (buf.hasArray()) {
                buffer = buf.array();
                base = UnsafeHolder.BA_BASE + buf.arrayOffset() + start;
            } else {
                buffer = null;
                base = buf.memoryAddress() + start;
            }
            // Holds the bits already written into the byte where the next field starts, so the
            // next put can OR them back in instead of overwriting them with zeros.
            long previous = 0L;
            int groupingCount = (int) (Integer.toUnsignedLong(containerId) - 1L);
            // The header puts the variant in the low eight bits and containerId minus one, 0 to
            // 99, above them. receiveFields reads the id from byte 1, which matches this only when
            // the native order stores the low byte first; the bit positions below rely on the same
            // order.
            UnsafeHolder.U.putShort(buffer, base, (short) ((groupingCount << VARIANT_BITS) | VARIANT));
            long bitOffset = 16L;
            for (int i = 0; i < 6; i++) {
                long address = base + (bitOffset >>> 3);
                int shift = (int) bitOffset & 7;
                // Row word: active in bit 0, polling in bit 1 and color in bits 2 to 25, all
                // shifted up past the previous row's trailing bits.
                long current = (data.active(i) ? 1L : 0L) | ((data.polling(i) ? 1L : 0L) << 1) | (Integer.toUnsignedLong(data.color(i)) << 2);
                // Keeps only the bits below shift. shift is 0 for row 0 and 2 for later rows,
                // whose low two bits are the last two bits the previous row wrote.
                previous &= (1L << shift) - 1L;
                long value = previous | (current << shift);
                // A four-byte put covers the 26 or 28 used bits and leaves the high bits zero,
                // which receiveFields requires.
                UnsafeHolder.U.putInt(buffer, address, (int) value);
                if (shift > 6) {
                    UnsafeHolder.U.putByte(buffer, address + 4L, (byte) (value >>> 32));
                }
                bitOffset += 1L + 1L;
                bitOffset += 24L;
                bitOffset = bitOffset + 7L & ~7L;
                address = base + (bitOffset >>> 3);
                // putUtf8 returns the address just past what it wrote, so from here on address
                // tracks the write position in whole bytes.
                address = PacketValues.putUtf8(buffer, address, data.label(i));
                address = PacketValues.putUtf8(buffer, address, data.channel(i));
                // The minimum flag goes in bit 0 of the byte after the channel. The byte is
                // written even when the flag is false, so that a zero is stored there.
                previous = data.minimumPresent(i) ? 1L : 0L;
                UnsafeHolder.U.putByte(buffer, address, (byte) previous);
                if (data.minimumPresent(i)) {
                    long minimum = Integer.toUnsignedLong(data.minimum(i));
                    // The minimum fills bits 1 to 32 and spans five bytes: the int put carries its
                    // bits 0 to 30 above the flag, and its top bit goes alone into bit 0 of the
                    // fifth byte. For minimum -1 the int is 0xFFFFFFFF and the fifth byte is 1.
                    value = previous | (minimum << 1);
                    UnsafeHolder.U.putInt(buffer, address, (int) value);
                    previous = (minimum >>> 31) & 1L;
                    UnsafeHolder.U.putByte(buffer, address + 4L, (byte) previous);
                }
                // Advancing by four, not five, leaves address on the byte whose bit 0 was just
                // written: either the minimum's top bit or the false minimum flag. The maximum
                // flag then shares that byte at bit 1.
                address += (data.minimumPresent(i) ? 4L : 0L);
                current = data.maximumPresent(i) ? 1L : 0L;
                // ORing in the flag keeps that bit 0 intact.
                previous |= current << 1;
                UnsafeHolder.U.putByte(buffer, address, (byte) previous);
                if (data.maximumPresent(i)) {
                    long maximum = Integer.toUnsignedLong(data.maximum(i));
                    // The maximum fills bits 2 to 33 from address; its top two bits go into the
                    // fifth byte and become the first two bits of the next row's word.
                    value = previous | (maximum << 2);
                    UnsafeHolder.U.putInt(buffer, address, (int) value);
                    // previous now holds only those top two bits, because the lower bytes are
                    // already committed by the int put.
                    previous = (maximum >>> 30) & 3L;
                    UnsafeHolder.U.putByte(buffer, address + 4L, (byte) previous);
                }
                address += (data.maximumPresent(i) ? 4L : 0L);
                // The next row starts two bits into the byte at address, just after the two bits
                // written there.
                bitOffset = ((address - base) * 8L) + 1L + 1L;
            }
            // Advances the writer index by exactly the measured size, so the final partial byte is
            // included.
            buf.writerIndex(start + bytes);
            return packet;
        } catch (Throwable exception) {
            packet.release();
            throw exception;
        }
    }

    /**
     * Decodes a body of bodyBytes at base, which is an array object plus an offset or null plus a
     * raw address, then applies it. Every field is checked against limit before it is read, and
     * every padding bit must be zero, so each setting has one accepted encoding; any violation
     * throws DecoderException. Checks on the sender and target come only after the full parse and
     * return silently on a mismatch.
     */
    static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object buffer, long base, int start, int bodyBytes) {
        if (bodyBytes < MIN_BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long limit = base + bodyBytes;
        // Byte 1 holds containerId minus one in its low seven bits, and its high bit is padding. A
        // value of 99 gives container 100; 100 or more is rejected.
        long _value = Integer.toUnsignedLong(UnsafeHolder.U.getByte(buffer, base + 1L) & 255);
        long value = _value & 127L;
        if (value > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        int containerId = (int) (value + 1L);
        if ((_value >>> 7) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // Row 0 word at offset 2: active is bit 0, polling bit 1 and color bits 2 to 25, while
        // bits 26 to 31 must be zero. MIN_BODY_BYTES already guarantees these four bytes exist.
        _value = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base + 2L));
        boolean active0 = (_value & 1L) != 0L;
        boolean polling0 = ((_value >>> 1) & 1L) != 0L;
        int color0 = (int) ((_value >>> 2) & 16777215L);
        if ((_value >>> 26) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // The length varint is read with limit as its bound. The length is then checked for range
        // and against the bytes left before getUtf8 touches them. The 60-byte cap matches the one
        // given to utf8Length in encode.
        int bytes = PacketValues.getVarInt(buffer, base + 6L, limit);
        base = base + 6L + PacketValues.varIntSize(bytes);
        if (bytes < 0 || bytes > 60 || bytes > limit - base) {
            throw new DecoderException("Invalid text length");
        }
        String label0 = PacketValues.getUtf8(buffer, base, bytes, VARIANT);
        base += bytes;
        bytes = PacketValues.getVarInt(buffer, base, limit);
        base = base + PacketValues.varIntSize(bytes);
        if (bytes < 0 || bytes > 60 || bytes > limit - base) {
            throw new DecoderException("Invalid text length");
        }
        String channel0 = PacketValues.getUtf8(buffer, base, bytes, VARIANT);
        base += bytes;
        // The flag byte must exist even when no minimum follows.
        if (limit - base < 1L) {
            throw new DecoderException("Truncated packet fields");
        }
        value = UnsafeHolder.U.getByte(buffer, base) & 255L;
        boolean minimumPresent0 = (value & 1L) != 0L;
        int minimum0 = 0;
        if (minimumPresent0) {
            // Five bytes must remain: the int at base plus the fifth byte holding the top bit.
            if (limit - base < 5L) {
                throw new DecoderException("Truncated packet fields");
            }
            long minimum = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
            long i = UnsafeHolder.U.getByte(buffer, base + 4L) & 255L;
            // Drops the flag bit and takes bit 31 from bit 0 of the fifth byte. The int cast
            // discards the rest of that byte, which holds the maximum flag and possibly maximum
            // bits.
            minimum0 = (int) ((minimum >>> 1) | (i << 31));
        }
        // Moving by four puts base on the byte whose bit 1 is the maximum flag, as in encode.
        base += (minimumPresent0 ? 4L : 0L);
        if (limit - base < 1L) {
            throw new DecoderException("Truncated packet fields");
        }
        value = UnsafeHolder.U.getByte(buffer, base) & 255L;
        boolean maximumPresent0 = ((value >>> 1) & 1L) != 0L;
        int maximum0 = 0;
        if (maximumPresent0) {
            if (limit - base < 5L) {
                throw new DecoderException("Truncated packet fields");
            }
            long maximum = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
            long i = UnsafeHolder.U.getByte(buffer, base + 4L) & 255L;
            // Drops the two bits below the maximum and takes its top two bits from the fifth byte.
            // The higher bits of that byte belong to the next row and are lost in the cast.
            maximum0 = (int) ((maximum >>> 2) | (i << 30));
        }
        base += (maximumPresent0 ? 4L : 0L);
        // Rows 1 to 5 start with a four-byte word whose low two bits are the previous row's
        // trailing bits, already consumed. Active is bit 2, polling bit 3 and color bits 4 to 27,
        // and bits 28 to 31 must be zero.
        if (limit - base < 4L) {
            throw new DecoderException("Truncated packet fields");
        }
        _value = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
        boolean active1 = ((_value >>> 2) & 1L) != 0L;
        boolean polling1 = ((_value >>> 3) & 1L) != 0L;
        int color1 = (int) ((_value >>> 4) & 16777215L);
        if ((_value >>> 28) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // The label varint follows the four-byte word directly, since the strings are
        // byte-aligned.
        bytes = PacketValues.getVarInt(buffer, base + 4L, limit);
        base = base + 4L + PacketValues.varIntSize(bytes);
        if (bytes < 0 || bytes > 60 || bytes > limit - base) {
            throw new DecoderException("Invalid text length");
        }
        String label1 = PacketValues.getUtf8(buffer, base, bytes, VARIANT);
        base += bytes;
        bytes = PacketValues.getVarInt(buffer, base, limit);
        base = base + PacketValues.varIntSize(bytes);
        if (bytes < 0 || bytes > 60 || bytes > limit - base) {
            throw new DecoderException("Invalid text length");
        }
        String channel1 = PacketValues.getUtf8(buffer, base, bytes, VARIANT);
        base += bytes;
        if (limit - base < 1L) {
            throw new DecoderException("Truncated packet fields");
        }
        value = UnsafeHolder.U.getByte(buffer, base) & 255L;
        boolean minimumPresent1 = (value & 1L) != 0L;
        int minimum1 = 0;
        if (minimumPresent1) {
            if (limit - base < 5L) {
                throw new DecoderException("Truncated packet fields");
            }
            long minimum = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
            long i = UnsafeHolder.U.getByte(buffer, base + 4L) & 255L;
            minimum1 = (int) ((minimum >>> 1) | (i << 31));
        }
        base += (minimumPresent1 ? 4L : 0L);
        if (limit - base < 1L) {
            throw new DecoderException("Truncated packet fields");
        }
        value = UnsafeHolder.U.getByte(buffer, base) & 255L;
        boolean maximumPresent1 = ((value >>> 1) & 1L) != 0L;
        int maximum1 = 0;
        if (maximumPresent1) {
            if (limit - base < 5L) {
                throw new DecoderException("Truncated packet fields");
            }
            long maximum = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
            long i = UnsafeHolder.U.getByte(buffer, base + 4L) & 255L;
            maximum1 = (int) ((maximum >>> 2) | (i << 30));
        }
        base += (maximumPresent1 ? 4L : 0L);
        if (limit - base < 4L) {
            throw new DecoderException("Truncated packet fields");
        }
        // Row 2 repeats row 1's layout exactly, and so do rows 3 to 5 below.
        _value = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
        boolean active2 = ((_value >>> 2) & 1L) != 0L;
        boolean polling2 = ((_value >>> 3) & 1L) != 0L;
        int color2 = (int) ((_value >>> 4) & 16777215L);
        if ((_value >>> 28) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        bytes = PacketValues.getVarInt(buffer, base + 4L, limit);
        base = base + 4L + PacketValues.varIntSize(bytes);
        if (bytes < 0 || bytes > 60 || bytes > limit - base) {
            throw new DecoderException("Invalid text length");
        }
        String label2 = PacketValues.getUtf8(buffer, base, bytes, VARIANT);
        base += bytes;
        bytes = PacketValues.getVarInt(buffer, base, limit);
        base = base + PacketValues.varIntSize(bytes);
        if (bytes < 0 || bytes > 60 || bytes > limit - base) {
            throw new DecoderException("Invalid text length");
        }
        String channel2 = PacketValues.getUtf8(buffer, base, bytes, VARIANT);
        base += bytes;
        if (limit - base < 1L) {
            throw new DecoderException("Truncated packet fields");
        }
        value = UnsafeHolder.U.getByte(buffer, base) & 255L;
        boolean minimumPresent2 = (value & 1L) != 0L;
        int minimum2 = 0;
        if (minimumPresent2) {
            if (limit - base < 5L) {
                throw new DecoderException("Truncated packet fields");
            }
            long minimum = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
            long i = UnsafeHolder.U.getByte(buffer, base + 4L) & 255L;
            minimum2 = (int) ((minimum >>> 1) | (i << 31));
        }
        base += (minimumPresent2 ? 4L : 0L);
        if (limit - base < 1L) {
            throw new DecoderException("Truncated packet fields");
        }
        value = UnsafeHolder.U.getByte(buffer, base) & 255L;
        boolean maximumPresent2 = ((value >>> 1) & 1L) != 0L;
        int maximum2 = 0;
        if (maximumPresent2) {
            if (limit - base < 5L) {
                throw new DecoderException("Truncated packet fields");
            }
            long maximum = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
            long i = UnsafeHolder.U.getByte(buffer, base + 4L) & 255L;
            maximum2 = (int) ((maximum >>> 2) | (i << 30));
        }
        base += (maximumPresent2 ? 4L : 0L);
        if (limit - base < 4L) {
            throw new DecoderException("Truncated packet fields");
        }
        // Row 3 word, read with the same offsets and padding rule as row 1.
        _value = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
        boolean active3 = ((_value >>> 2) & 1L) != 0L;
        boolean polling3 = ((_value >>> 3) & 1L) != 0L;
        int color3 = (int) ((_value >>> 4) & 16777215L);
        if ((_value >>> 28) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        bytes = PacketValues.getVarInt(buffer, base + 4L, limit);
        base = base + 4L + PacketValues.varIntSize(bytes);
        if (bytes < 0 || bytes > 60 || bytes > limit - base) {
            throw new DecoderException("Invalid text length");
        }
        String label3 = PacketValues.getUtf8(buffer, base, bytes, VARIANT);
        base += bytes;
        bytes = PacketValues.getVarInt(buffer, base, limit);
        base = base + PacketValues.varIntSize(bytes);
        if (bytes < 0 || bytes > 60 || bytes > limit - base) {
            throw new DecoderException("Invalid text length");
        }
        String channel3 = PacketValues.getUtf8(buffer, base, bytes, VARIANT);
        base += bytes;
        if (limit - base < 1L) {
            throw new DecoderException("Truncated packet fields");
        }
        value = UnsafeHolder.U.getByte(buffer, base) & 255L;
        boolean minimumPresent3 = (value & 1L) != 0L;
        int minimum3 = 0;
        if (minimumPresent3) {
            if (limit - base < 5L) {
                throw new DecoderException("Truncated packet fields");
            }
            long minimum = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
            long i = UnsafeHolder.U.getByte(buffer, base + 4L) & 255L;
            minimum3 = (int) ((minimum >>> 1) | (i << 31));
        }
        base += (minimumPresent3 ? 4L : 0L);
        if (limit - base < 1L) {
            throw new DecoderException("Truncated packet fields");
        }
        value = UnsafeHolder.U.getByte(buffer, base) & 255L;
        boolean maximumPresent3 = ((value >>> 1) & 1L) != 0L;
        int maximum3 = 0;
        if (maximumPresent3) {
            if (limit - base < 5L) {
                throw new DecoderException("Truncated packet fields");
            }
            long maximum = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
            long i = UnsafeHolder.U.getByte(buffer, base + 4L) & 255L;
            maximum3 = (int) ((maximum >>> 2) | (i << 30));
        }
        base += (maximumPresent3 ? 4L : 0L);
        if (limit - base < 4L) {
            throw new DecoderException("Truncated packet fields");
        }
        // Row 4 word, read with the same offsets and padding rule as row 1.
        _value = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
        boolean active4 = ((_value >>> 2) & 1L) != 0L;
        boolean polling4 = ((_value >>> 3) & 1L) != 0L;
        int color4 = (int) ((_value >>> 4) & 16777215L);
        if ((_value >>> 28) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        bytes = PacketValues.getVarInt(buffer, base + 4L, limit);
        base = base + 4L + PacketValues.varIntSize(bytes);
        if (bytes < 0 || bytes > 60 || bytes > limit - base) {
            throw new DecoderException("Invalid text length");
        }
        String label4 = PacketValues.getUtf8(buffer, base, bytes, VARIANT);
        base += bytes;
        bytes = PacketValues.getVarInt(buffer, base, limit);
        base = base + PacketValues.varIntSize(bytes);
        if (bytes < 0 || bytes > 60 || bytes > limit - base) {
            throw new DecoderException("Invalid text length");
        }
        String channel4 = PacketValues.getUtf8(buffer, base, bytes, VARIANT);
        base += bytes;
        if (limit - base < 1L) {
            throw new DecoderException("Truncated packet fields");
        }
        value = UnsafeHolder.U.getByte(buffer, base) & 255L;
        boolean minimumPresent4 = (value & 1L) != 0L;
        int minimum4 = 0;
        if (minimumPresent4) {
            if (limit - base < 5L) {
                throw new DecoderException("Truncated packet fields");
            }
            long minimum = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
            long i = UnsafeHolder.U.getByte(buffer, base + 4L) & 255L;
            minimum4 = (int) ((minimum >>> 1) | (i << 31));
        }
        base += (minimumPresent4 ? 4L : 0L);
        if (limit - base < 1L) {
            throw new DecoderException("Truncated packet fields");
        }
        value = UnsafeHolder.U.getByte(buffer, base) & 255L;
        boolean maximumPresent4 = ((value >>> 1) & 1L) != 0L;
        int maximum4 = 0;
        if (maximumPresent4) {
            if (limit - base < 5L) {
                throw new DecoderException("Truncated packet fields");
            }
            long maximum = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
            long i = UnsafeHolder.U.getByte(buffer, base + 4L) & 255L;
            maximum4 = (int) ((maximum >>> 2) | (i << 30));
        }
        base += (maximumPresent4 ? 4L : 0L);
        if (limit - base < 4L) {
            throw new DecoderException("Truncated packet fields");
        }
        // Row 5 word. Its trailing bits end the body instead of opening another word.
        _value = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
        boolean active5 = ((_value >>> 2) & 1L) != 0L;
        boolean polling5 = ((_value >>> 3) & 1L) != 0L;
        int color5 = (int) ((_value >>> 4) & 16777215L);
        if ((_value >>> 28) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        bytes = PacketValues.getVarInt(buffer, base + 4L, limit);
        base = base + 4L + PacketValues.varIntSize(bytes);
        if (bytes < 0 || bytes > 60 || bytes > limit - base) {
            throw new DecoderException("Invalid text length");
        }
        String label5 = PacketValues.getUtf8(buffer, base, bytes, VARIANT);
        base += bytes;
        bytes = PacketValues.getVarInt(buffer, base, limit);
        base = base + PacketValues.varIntSize(bytes);
        if (bytes < 0 || bytes > 60 || bytes > limit - base) {
            throw new DecoderException("Invalid text length");
        }
        String channel5 = PacketValues.getUtf8(buffer, base, bytes, VARIANT);
        base += bytes;
        if (limit - base < 1L) {
            throw new DecoderException("Truncated packet fields");
        }
        value = UnsafeHolder.U.getByte(buffer, base) & 255L;
        boolean minimumPresent5 = (value & 1L) != 0L;
        int minimum5 = 0;
        if (minimumPresent5) {
            if (limit - base < 5L) {
                throw new DecoderException("Truncated packet fields");
            }
            long minimum = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
            long i = UnsafeHolder.U.getByte(buffer, base + 4L) & 255L;
            minimum5 = (int) ((minimum >>> 1) | (i << 31));
        }
        base += (minimumPresent5 ? 4L : 0L);
        if (limit - base < 1L) {
            throw new DecoderException("Truncated packet fields");
        }
        value = UnsafeHolder.U.getByte(buffer, base) & 255L;
        boolean maximumPresent5 = ((value >>> 1) & 1L) != 0L;
        int maximum5 = 0;
        if (maximumPresent5) {
            if (limit - base < 5L) {
                throw new DecoderException("Truncated packet fields");
            }
            long maximum = Integer.toUnsignedLong(UnsafeHolder.U.getInt(buffer, base));
            long i = UnsafeHolder.U.getByte(buffer, base + 4L) & 255L;
            maximum5 = (int) ((maximum >>> 2) | (i << 30));
        }
        base += (maximumPresent5 ? 4L : 0L);
        // After row 5 exactly one byte must remain, the one holding its last two bits; a longer or
        // shorter body fails here.
        if (limit != base + 1L) {
            throw new DecoderException("Unexpected packet tail");
        }
        // The upper six bits of that last byte are padding and must be zero.
        if (((Byte.toUnsignedInt(UnsafeHolder.U.getByte(buffer, base)) >>> 2) != 0)) {
            throw new DecoderException("Nonzero packet padding");
        }
        // Authority checks come after decoding, so a malformed body fails the same way for every
        // sender. A sender that is not a server player, or is a spectator, is ignored without
        // error.
        if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        // The packet is dropped unless ControlAuthority.openMenu returns a block-entity menu for
        // this id and that menu's block entity is an RBMK indicator.
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu))
            return;
        if (!(menu.blockEntity() instanceof BlockEntityRBMKIndicator receiver))
            return;
        // Rows are applied in order 0 to 5. An absent bound arrives as 0 with its flag false.
        receiver.configureIndicator(0, active0, polling0, color0, label0, channel0, minimumPresent0, minimum0, maximumPresent0, maximum0);
        receiver.configureIndicator(1, active1, polling1, color1, label1, channel1, minimumPresent1, minimum1, maximumPresent1, maximum1);
        receiver.configureIndicator(2, active2, polling2, color2, label2, channel2, minimumPresent2, minimum2, maximumPresent2, maximum2);
        receiver.configureIndicator(3, active3, polling3, color3, label3, channel3, minimumPresent3, minimum3, maximumPresent3, maximum3);
        receiver.configureIndicator(4, active4, polling4, color4, label4, channel4, minimumPresent4, minimum4, maximumPresent4, maximum4);
        receiver.configureIndicator(5, active5, polling5, color5, label5, channel5, minimumPresent5, minimum5, maximumPresent5, maximum5);
        // Called once after all six updates, so the block entity is marked changed a single time.
        receiver.setChanged();
    }

    /**
     * The six rows that encode reads, indexed 0 to 5. color must fit in 24 bits, and minimum and
     * maximum are read only when their presence flag is true.
     */
    public interface Indicators {
        boolean active(int row);

        boolean polling(int row);

        int color(int row);

        String label(int row);

        String channel(int row);

        boolean minimumPresent(int row);

        int minimum(int row);

        boolean maximumPresent(int row);

        int maximum(int row);
    }
}
