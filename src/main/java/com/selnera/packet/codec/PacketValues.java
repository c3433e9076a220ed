/*
 * Encodes and decodes VarInt, VarLong and length-prefixed UTF-8 text directly on memory through
 * Unsafe. A base object and address pair names the memory: a byte array with an offset from
 * BA_BASE, or a raw address. Writers return the address just past the last byte written. Readers
 * take an exclusive end bound and throw DecoderException on truncated or malformed input.
 * utf8Length validates text and gives the byte count that putUtf8 writes as its prefix.
 */
package com.selnera.packet.codec;

import com.selnera.lib.internal.UnsafeHolder;

import io.netty.handler.codec.DecoderException;
import io.netty.util.concurrent.FastThreadLocal;

import java.nio.charset.StandardCharsets;

/** Unsafe-based VarInt, VarLong and UTF-8 encoding and decoding on raw memory. */
public final class PacketValues {
    /**
     * Per-thread scratch array that getUtf8 grows and reuses to copy off-heap text.
     */
    private static final FastThreadLocal<byte[]> TEXT_BYTES =
            new FastThreadLocal<>() { @Override protected byte[] initialValue() { return new byte[0]; } };
    private PacketValues() {}

    /**
     * Counts 7-bit groups, and OR with 1 makes zero need one byte. For 300, 301 has 23 leading
     * zeros, so (31-23)/7+1 gives 2. Any negative value gives 5.
     */
    public static int varIntSize(int value) { return (31 - Integer.numberOfLeadingZeros(value | 1)) / 7 + 1; }

    public static int varLongSize(long value) { return (63 - Long.numberOfLeadingZeros(value | 1L)) / 7 + 1; }

    /**
     * Writes low 7 bits first with the continuation bit set. 300 becomes 0xAC then 0x02. The
     * unsigned shift makes negative values take all 5 bytes.
     */
    public static long putVarInt(Object base, long address, int value) {
        while ((value & ~0x7f) != 0) {
            UnsafeHolder.U.putByte(base, address++, (byte) (value | 0x80));
            value >>>= 7;
        }
        UnsafeHolder.U.putByte(base, address, (byte) value); return address + 1L;
    }

    public static long putVarLong(Object base, long address, long value) {
        while ((value & ~0x7fL) != 0) {
            UnsafeHolder.U.putByte(base, address++, (byte) (value | 0x80));
            value >>>= 7;
        }
        UnsafeHolder.U.putByte(base, address, (byte) value); return address + 1L;
    }

    /** Overlong zeros are rejected. */
    public static int getVarInt(Object base, long address, long end) {
        // A signed byte read as non-negative has no continuation bit and ends the value. Five
        // bytes at most fit, so the loop stops at shift 35.
        for (int result = 0, shift = 0; shift < 35; shift += 7) {
            if (address >= end) throw new DecoderException("Truncated variable integer");
            int value = UnsafeHolder.U.getByte(base, address++);
            result |= (value & 0x7f) << shift;
            if (value >= 0) {
                // A zero final byte after the first is an overlong form. The fifth byte may hold
                // only 4 bits. With both rejected, the bytes consumed always equal varIntSize of
                // the result.
                if (value == 0 && shift != 0 || shift == 28 && value > 0x0f)
                    throw new DecoderException("Invalid variable integer");
                return result;
            }
        }
        throw new DecoderException("Variable integer overflow");
    }

    /** Overlong zeros are rejected. */
    public static long getVarLong(Object base, long address, long end) {
        long result = 0;
        for (int shift = 0; shift < 70; shift += 7) {
            if (address >= end) throw new DecoderException("Truncated variable long");
            int value = UnsafeHolder.U.getByte(base, address++);
            result |= (long) (value & 0x7f) << shift;
            if (value >= 0) {
                // The tenth byte at shift 63 may carry only one bit, so anything above 0x01 would
                // overflow a long.
                if (value == 0 && shift != 0 || shift == 63 && value > 0x01)
                    throw new DecoderException("Invalid variable long");
                return result;
            }
        }
        throw new DecoderException("Variable long overflow");
    }

    public static int utf8Length(String value, int maxBytes, int maxParts) {
        // Each char needs at least one byte and counts as one part, so a string longer than either
        // limit fails before scanning.
        if (value.length() > Math.min(maxParts, maxBytes))
            throw new IllegalArgumentException("Text exceeds limit");
        long length = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x80) length++;
            else if (c < 0x800) length += 2;
            else if (Character.isHighSurrogate(c)) {
                // A high surrogate must be followed by a low one. The pair is one code point of 4
                // bytes, and i skips the low half.
                if (++i == value.length() || !Character.isLowSurrogate(value.charAt(i)))
                    throw new IllegalArgumentException("Unpaired text surrogate");
                length += 4;
            } else if (Character.isLowSurrogate(c)) {
                throw new IllegalArgumentException("Unpaired text surrogate");
            } else {
                length += 3;
            }
        }
        if (length > maxBytes) throw new IllegalArgumentException("Text exceeds byte limit");
        return (int) length;
    }

    /**
     * Starts from the char count and adds the extra bytes per char: one for 2-byte chars, two for
     * 3-byte chars. A surrogate pair is two chars plus two, so 4. Unpaired surrogates are not
     * checked here.
     */
    public static long putUtf8(Object base, long address, String value) {
        int length = value.length();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c >= 0x80) {
                if (c < 0x800) length++;
                else {
                    length += 2;
                    if (Character.isHighSurrogate(c)) i++;
                }
            }
        }
        return putUtf8(base, address, value, length);
    }

    /**
     * length must equal the encoded byte count, as from utf8Length. It is written as the VarInt
     * prefix before the bytes.
     */
    public static long putUtf8(Object base, long address, String value, int length) {
        address = putVarInt(base, address, length);
        for (int i = 0; i < value.length(); i++) {
            int c = value.charAt(i);
            if (c < 0x80) UnsafeHolder.U.putByte(base, address++, (byte) c);
            else if (c < 0x800) {
                // The lead byte sits in the low bits of the short, so little-endian native order
                // stores it first. 'é' (0xE9) gives C3 A9.
                UnsafeHolder.U.putShort(base, address,
                        (short) (0xc0 | c >>> 6 | (0x80 | c & 0x3f) << 8));
                address += 2;
            } else if (!Character.isHighSurrogate((char) c)) {
                UnsafeHolder.U.putShort(base, address,
                        (short) (0xe0 | c >>> 12 | (0x80 | c >>> 6 & 0x3f) << 8));
                UnsafeHolder.U.putByte(base, address + 2, (byte) (0x80 | c & 0x3f));
                address += 3;
            } else {
                c = Character.toCodePoint((char) c, value.charAt(++i));
                // The four bytes are packed low to high, in the same order as the 2- and 3-byte
                // branches.
                UnsafeHolder.U.putInt(base, address, 0xf0 | c >>> 18 | (0x80 | c >>> 12 & 0x3f) << 8
                        | (0x80 | c >>> 6 & 0x3f) << 16 | (0x80 | c & 0x3f) << 24);
                address += 4;
            }
        }
        return address;
    }

    /**
     * Validates the bytes and counts UTF-16 chars before building the String. This is the only
     * place a DecoderException can come from malformed text.
     */
    public static String getUtf8(Object base, long address, int length, int maxParts) {
        long end = address + length;
        int count = 0;
        for (int code; address < end; count++) {
            int a = UnsafeHolder.U.getByte(base, address++) & 0xff;
            if (a < 0x80) continue;
            int bytes, min;
            // Lead bytes 0xC0 and 0xC1 are excluded, since they could only encode overlong ASCII.
            // 0xF4 is the highest lead byte that can reach 0x10FFFF.
            if (a >= 0xc2 && a <= 0xdf) { bytes = 1; min = 0x80; code = a & 0x1f; }
            else if (a >= 0xe0 && a <= 0xef) { bytes = 2; min = 0x800; code = a & 0x0f; }
            else if (a >= 0xf0 && a <= 0xf4) { bytes = 3; min = 0x10000; code = a & 0x07; }
            else throw new DecoderException("Invalid UTF-8 lead byte");
            if (bytes > end - address) throw new DecoderException("Truncated UTF-8 sequence");
            for (int i = 0; i < bytes; i++) {
                int b = UnsafeHolder.U.getByte(base, address++) & 0xff;
                if ((b & 0xc0) != 0x80) throw new DecoderException("Invalid UTF-8 continuation");
                code = code << 6 | b & 0x3f;
            }
            // min rejects overlong 3- and 4-byte forms. Surrogate code points are not valid in
            // UTF-8.
            if (code < min || code > 0x10ffff || code >= 0xd800 && code <= 0xdfff)
                throw new DecoderException("Invalid UTF-8 code point");
            // Supplementary code points take two UTF-16 chars.
            count += code >= 0x10000 ? 1 : 0;
        }
        if (count > maxParts) throw new DecoderException("Text exceeds character limit");
        // After the loop address equals end, so address minus length is the start. For an array
        // base, subtracting BA_BASE turns it into an index.
        if (base instanceof byte[] array)
            return new String(array, (int) (address - length - UnsafeHolder.BA_BASE), length, StandardCharsets.UTF_8);
        // Grows to at least double the old size, so repeated slightly longer texts do not
        // reallocate each time.
        byte[] bytes = TEXT_BYTES.get(); if (bytes.length < length)
            TEXT_BYTES.set(bytes = new byte[Math.max(length, bytes.length << 1)]);
        // A null base makes address a raw memory address for the copy.
        UnsafeHolder.U.copyMemory(null, address - length, bytes, UnsafeHolder.BA_BASE, length);
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }
}
