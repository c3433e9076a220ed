/*
 * Serializes a casing effect into a bit-packed payload and rebuilds it on receipt. The body is a
 * 5-bit variant followed by six doubles and four floats packed without byte alignment into 65
 * bytes. After that come the casing text, as a varint byte count plus UTF-8 bytes, and a 129-bit
 * tail of a smoke flag, two 32-bit lives and a double lift in 17 bytes. encode computes the exact
 * size, writes through Unsafe and releases the buffer on failure. receiveFields checks lengths and
 * zero padding, reassembles each value from the shifted words and passes them to
 * DetailEffects.casing without any player or menu check.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.DetailEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

public final class CasingLayout {
    public static final int VARIANT = 0x18;
    public static final int VARIANT_BITS = 5;
    /**
     * 83 is the 82 fixed bytes plus one varint byte for an empty casing string.
     */
    public static final int MIN_BODY_BYTES = 83;
    public static final int MAX_BODY_BYTES = 1048576;

    private CasingLayout() {}

    public static EncodedPayload encode(double x, double y, double z, double mX, double mY, double mZ, float yaw, float pitch, float mPitch, float mYaw, String casing, boolean smoking, int smokeLife, double smokeLift, int nodeLife) {
        // The text may be at most 0x1FFFFF UTF-8 bytes, and this byte count drives both the size
        // and the later write.
        int casingBytes = PacketValues.utf8Length(casing, 0x1FFFFF, 0x1FFFFF);
        long bits0;
        long bits64;
        long bits128;
        long bits192;
        // The 82 fixed bytes are 65 for the 517-bit header (5 + 6×64 + 4×32, rounded up) and 17
        // for the 129-bit tail (1 + 32 + 64 + 32).
        long length = 82L + (long) casingBytes;
        length += PacketValues.varIntSize(casingBytes);
        // Text up to the 0x1FFFFF limit could still exceed the 1 MiB body cap, so the total is
        // checked here before allocating.
        if (length > MAX_BODY_BYTES) throw new EncoderException("Packet exceeds frame limit");
        EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyEffects.TYPE, (int) length, MAX_BODY_BYTES, true, false, false);
        boolean success = false;
        try {
            ByteBuf encodedBuffer = encoded.buffer();
            int base = encodedBuffer.writerIndex();
            Object target; long address;
            if (encodedBuffer.hasArray()) {
                target = encodedBuffer.array();
                address = UnsafeHolder.BA_BASE + encodedBuffer.arrayOffset() + base;
            } else {
                target = null;
                address = encodedBuffer.memoryAddress() + base;
            }

            bits0 = Double.doubleToRawLongBits(x);
            bits64 = Double.doubleToRawLongBits(y);
            bits128 = Double.doubleToRawLongBits(z);
            bits192 = Double.doubleToRawLongBits(mX);
            long bits256 = Double.doubleToRawLongBits(mY);
            long bits320 = Double.doubleToRawLongBits(mZ);
            long floatBits0 = Float.floatToRawIntBits(yaw);
            long floatBits32 = Float.floatToRawIntBits(pitch);
            long floatBits64 = Float.floatToRawIntBits(mPitch);
            long floatBits96 = Float.floatToRawIntBits(mYaw);
            byte variant = (byte) VARIANT;
            // Each value is shifted up 5 bits so the variant occupies bits 0-4, and each following
            // word starts with the top 5 bits of the previous value through the unsigned shift by
            // 59.
            UnsafeHolder.U.putLong(target,
                    address + 0, variant | (bits0 << VARIANT_BITS));
            UnsafeHolder.U.putLong(target,
                    address + Long.BYTES, (bits0 >>> (Long.SIZE - VARIANT_BITS)) | (bits64 << VARIANT_BITS));
            UnsafeHolder.U.putLong(target,
                    address + 2 * Long.BYTES, (bits64 >>> (Long.SIZE - VARIANT_BITS)) | (bits128 << VARIANT_BITS));
            UnsafeHolder.U.putLong(target,
                    address + 3 * Long.BYTES, (bits128 >>> (Long.SIZE - VARIANT_BITS)) | (bits192 << VARIANT_BITS));
            UnsafeHolder.U.putLong(target,
                    address + 4 * Long.BYTES, (bits192 >>> (Long.SIZE - VARIANT_BITS)) | (bits256 << VARIANT_BITS));
            UnsafeHolder.U.putLong(target,
                    address + 5 * Long.BYTES, (bits256 >>> (Long.SIZE - VARIANT_BITS)) | (bits320 << VARIANT_BITS));
            // Word 6 holds the last 5 bits of mZ, yaw in bits 5-36 (masked because the int was
            // sign-extended) and the low 27 bits of pitch in bits 37-63, where the shift by 37
            // drops the sign extension.
            UnsafeHolder.U.putLong(target,
                    address + 6 * Long.BYTES, (bits320 >>> (Long.SIZE - VARIANT_BITS)) | ((floatBits0 & 0xFFFF_FFFFL) << VARIANT_BITS) | (floatBits32 << 37));
            // Word 7 repeats the pattern: pitch's top 5 bits, then mPitch, then the low 27 bits of
            // mYaw.
            UnsafeHolder.U.putLong(target,
                    address + 7 * Long.BYTES, ((floatBits32 >>> (Integer.SIZE - VARIANT_BITS)) & ((1L << VARIANT_BITS) - 1L)) | ((floatBits64 & 0xFFFF_FFFFL) << VARIANT_BITS) | (floatBits96 << 37));
            // The 65th byte carries mYaw's top 5 bits; its upper 3 bits stay zero, which the
            // decoder requires.
            UnsafeHolder.U.putByte(target,
                    address + 8 * Long.BYTES, (byte) ((floatBits96 >>> (Integer.SIZE - VARIANT_BITS)) & ((1L << VARIANT_BITS) - 1L)));

            // The text starts right after the 65 header bytes, and putUtf8 returns the position
            // just past it.
            long pos = address + 65;
            pos = PacketValues.putUtf8(target, pos, casing, casingBytes);

            // The bit variables are reused for the tail: smoking in bit 0, smokeLife in bits 1-32,
            // smokeLift in 33-96 and nodeLife in 97-128; the ints are widened unsigned so no sign
            // bits spill into later fields.
            bits0 = smoking ? 1L : 0L;
            bits64 = Integer.toUnsignedLong(smokeLife);
            bits128 = Double.doubleToRawLongBits(smokeLift);
            bits192 = Integer.toUnsignedLong(nodeLife);
            UnsafeHolder.U.putLong(target,
                    pos + 0, bits0 | (bits64 << 1) | (bits128 << 33));
            UnsafeHolder.U.putLong(target,
                    pos + Long.BYTES, (bits128 >>> 31) | (bits192 << 33));
            // Only nodeLife's top bit reaches the 17th tail byte.
            UnsafeHolder.U.putByte(target,
                    pos + 2 * Long.BYTES, (byte) ((bits192 >>> 31) & 1L));

            encodedBuffer.writerIndex(base + (int) length);
            success = true;
            return encoded;
        } finally {
            if (!success) encoded.release();
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object target, long start, int base, int length) {
        // The minimum guarantees the 65 fixed header bytes can be read before any bounds-checked
        // parsing starts.
        if (length < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        long unread = start + length;
        long cursor = start;

        byte nextByte;
        long word0;
        long word64;
        long word128;
        long word192;
        long word256;
        long word320;
        long word384;
        long word448;
        long tail;
        word0 = UnsafeHolder.U.getLong(target, cursor);
        cursor += Long.BYTES;
        word64 = UnsafeHolder.U.getLong(target, cursor);
        cursor += Long.BYTES;
        word128 = UnsafeHolder.U.getLong(target, cursor);
        cursor += Long.BYTES;
        word192 = UnsafeHolder.U.getLong(target, cursor);
        cursor += Long.BYTES;
        word256 = UnsafeHolder.U.getLong(target, cursor);
        cursor += Long.BYTES;
        word320 = UnsafeHolder.U.getLong(target, cursor);
        cursor += Long.BYTES;
        word384 = UnsafeHolder.U.getLong(target, cursor);
        cursor += Long.BYTES;
        word448 = UnsafeHolder.U.getLong(target, cursor);
        cursor += Long.BYTES;
        // The ninth read is a single byte, the 65th, so the header reads stop exactly at its end.
        nextByte = UnsafeHolder.U.getByte(target, cursor);
        cursor += Byte.BYTES;
        tail = Byte.toUnsignedLong(nextByte);
        // Each double joins the previous word shifted down 5 bits with the next word's low 5 bits
        // moved to the top, undoing the encoder's shift.
        double x = Double.longBitsToDouble((word0 >>> VARIANT_BITS) |
                (word64 << (Long.SIZE - VARIANT_BITS)));
        double y = Double.longBitsToDouble((word64 >>> VARIANT_BITS) |
                (word128 << (Long.SIZE - VARIANT_BITS)));
        double z = Double.longBitsToDouble((word128 >>> VARIANT_BITS) |
                (word192 << (Long.SIZE - VARIANT_BITS)));
        double mX = Double.longBitsToDouble((word192 >>> VARIANT_BITS) |
                (word256 << (Long.SIZE - VARIANT_BITS)));
        double mY = Double.longBitsToDouble((word256 >>> VARIANT_BITS) |
                (word320 << (Long.SIZE - VARIANT_BITS)));
        double mZ = Double.longBitsToDouble((word320 >>> VARIANT_BITS) |
                (word384 << (Long.SIZE - VARIANT_BITS)));
        // The int casts keep only 32 bits and drop the neighbouring field above; pitch and mYaw
        // each join 27 low bits with 5 bits from the next word or byte.
        float yaw = Float.intBitsToFloat((int) (word384 >>> VARIANT_BITS));
        float pitch = Float.intBitsToFloat((int) ((word384 >>> 37) |
                (word448 << (Integer.SIZE - VARIANT_BITS))));
        float mPitch = Float.intBitsToFloat((int) (word448 >>> VARIANT_BITS));
        float mYaw = Float.intBitsToFloat((int) ((word448 >>> 37) |
                (tail << (Integer.SIZE - VARIANT_BITS))));
        // Only the 3 spare bits above mYaw in the 65th byte are checked here, and they must be
        // zero.
        if ((tail >>> VARIANT_BITS) != 0) throw new DecoderException("Nonzero packet padding");

        // The varint is read within the body bounds, and the cursor advances by the size its value
        // encodes to.
        int casingBytes = PacketValues.getVarInt(target, cursor, unread);
        cursor += PacketValues.varIntSize(casingBytes);
        // The unsigned compare also rejects negative counts, and the count must fit in what
        // remains of the body.
        if (Integer.toUnsignedLong(casingBytes) > 0x1FFFFF || casingBytes > unread - cursor) throw new DecoderException("Invalid text length");
        String casing = PacketValues.getUtf8(target, cursor, casingBytes, 0x1FFFFF);
        cursor += casingBytes;
        // Exactly 17 bytes must follow the text, so trailing or missing bytes fail before the tail
        // is read.
        if ((unread - cursor) != (Long.BYTES + Long.BYTES + Byte.BYTES)) throw new DecoderException("Invalid packet tail length");

        word0 = UnsafeHolder.U.getLong(target, cursor);
        cursor += Long.BYTES;
        word64 = UnsafeHolder.U.getLong(target, cursor);
        cursor += Long.BYTES;
        nextByte = UnsafeHolder.U.getByte(target, cursor);
        cursor += Byte.BYTES;
        tail = Byte.toUnsignedLong(nextByte);

        boolean smoking = (word0 & 1L) != 0;
        int smokeLife = (int) ((word0 >>> 1) & ((1L << Integer.SIZE) - 1L));
        // smokeLift spans both words: 31 bits from word0 above bit 33 and 33 bits from word64.
        double smokeLift = Double.longBitsToDouble((word0 >>> 33) |
                (word64 << 31));
        // nodeLife takes word64's top 31 bits plus bit 0 of the final byte as its sign bit, and
        // the other 7 bits of that byte must be zero.
        int nodeLife = (int) ((word64 >>> 33) |
                ((tail & 1L) << 31));
        if ((tail >>> 1) != 0) throw new DecoderException("Nonzero packet padding");

        // The floats and doubles were converted from raw bits, so NaN payloads arrive unchanged.
        DetailEffects.casing(x, y, z, mX, mY, mZ, yaw, pitch, mPitch, mYaw, casing, smoking, smokeLife, smokeLift, nodeLife);
    }
}
