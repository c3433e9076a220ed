/*
 * Serializes and parses the body of an effects packet that spawns a gun casing. The body holds six
 * doubles, four floats, a length-prefixed UTF-8 string, and a tail of two ints, a double and two
 * flags, all bit-packed behind a 5-bit variant tag with no byte alignment. encode sizes the body
 * from the string's encoded length, allocates a payload, writes 64-bit words straight into the
 * buffer's backing array or native memory through Unsafe, then moves the writer index past the
 * body. receiveFields reads the same layout from a storage/base pair given by its caller, rejects
 * bad lengths and nonzero padding bits, and hands the values to DetailEffects.gunCasing.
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

public final class GunCasingLayout {
    public static final int VARIANT = 25;
    public static final int VARIANT_BITS = 5;
    /**
     * 83 is the 82 fixed bytes plus the one-byte length prefix of an empty string.
     */
    public static final int MIN_BODY_BYTES = 83;
    public static final int MAX_BODY_BYTES = 1048576;

    private GunCasingLayout() {
    }

    public static EncodedPayload encode(double x, double y, double z, double mX, double mY, double mZ, float yaw, float pitch, float mPitch, float mYaw, String casing, boolean smoking, int smokeLife, double smokeLift, int nodeLife, boolean legacy) {
        int casingLength = PacketValues.utf8Length(casing, 2097151, 2097151);
        // The 82 fixed bytes are a 65-byte head and a 17-byte tail. The head is the tag, six
        // doubles and four floats: 517 bits, rounded up. The tail is 130 bits, rounded up. For
        // casing "abc" the body is 82 + 1 + 3 = 86 bytes.
        long bodyLong = 82L + ((long) PacketValues.varIntSize(casingLength) + casingLength);
        if (bodyLong > MAX_BODY_BYTES) {
            throw new EncoderException("Packet exceeds frame limit");
        }
        // The limit check above keeps the value within int range, so the cast cannot wrap.
        int bodySize = (int) bodyLong;
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, bodySize, MAX_BODY_BYTES, true, false, false);
        try {
            ByteBuf buf = payload.buffer();
            int index = buf.writerIndex();
            Object storage;
            long base;
            // Heap buffers are addressed as array plus byte offset, and direct buffers as an
            // absolute address with a null base object, so the same Unsafe calls serve both kinds.
            if (buf.hasArray()) {
                storage = buf.array();
                base = UnsafeHolder.BA_BASE + buf.arrayOffset() + index;
            } else {
                storage = null;
                base = buf.memoryAddress() + index;
            }
            long xRaw = Double.doubleToRawLongBits(x);
            long yRaw = Double.doubleToRawLongBits(y);
            long zRaw = Double.doubleToRawLongBits(z);
            long mxRaw = Double.doubleToRawLongBits(mX);
            long myRaw = Double.doubleToRawLongBits(mY);
            long mzRaw = Double.doubleToRawLongBits(mZ);
            // Float bits widen to long with sign extension, so the later shifts either mask the
            // upper 32 bits or push them off the top.
            long yawRaw = Float.floatToRawIntBits(yaw);
            long pitchRaw = Float.floatToRawIntBits(pitch);
            long mPitchRaw = Float.floatToRawIntBits(mPitch);
            long mYawRaw = Float.floatToRawIntBits(mYaw);
            // The variant tag fills the low bits of the first word; the fixed fields are bit-packed after it.
            UnsafeHolder.U.putLong(storage, base, VARIANT | (xRaw << VARIANT_BITS));
            // Each following word carries the previous double's top 5 bits in bits 0-4 and the
            // next double's low 59 bits above them.
            UnsafeHolder.U.putLong(storage, base + 8, (xRaw >>> 59) | (yRaw << VARIANT_BITS));
            UnsafeHolder.U.putLong(storage, base + 16, (yRaw >>> 59) | (zRaw << VARIANT_BITS));
            UnsafeHolder.U.putLong(storage, base + 24, (zRaw >>> 59) | (mxRaw << VARIANT_BITS));
            UnsafeHolder.U.putLong(storage, base + 32, (mxRaw >>> 59) | (myRaw << VARIANT_BITS));
            UnsafeHolder.U.putLong(storage, base + 40, (myRaw >>> 59) | (mzRaw << VARIANT_BITS));
            // The yaw mask stops sign-extended bits from overwriting pitch, whose low 27 bits fill
            // bits 37-63. The left shift itself discards pitch's extended bits.
            UnsafeHolder.U.putLong(storage, base + 48, (mzRaw >>> 59) | ((yawRaw & 0xFFFFFFFFL) << VARIANT_BITS) | (pitchRaw << 37));
            // Pitch's top 5 bits are masked to 31 so sign bits cannot spill into mPitch at bits
            // 5-36. mYaw's low 27 bits take bits 37-63.
            UnsafeHolder.U.putLong(storage, base + 56, ((pitchRaw >>> 27) & 31L) | ((mPitchRaw & 0xFFFFFFFFL) << VARIANT_BITS) | (mYawRaw << 37));
            // Byte 64 holds mYaw's top 5 bits, leaving bits 5-7 zero as the padding that
            // receiveFields checks.
            UnsafeHolder.U.putByte(storage, base + 64, (byte) ((mYawRaw >>> 27) & 31L));
            // The string starts right after the 65-byte head, and the returned address is where
            // the tail begins.
            long cursor = PacketValues.putUtf8(storage, base + 65, casing, casingLength);
            long smokingFlag = smoking ? 1L : 0L;
            long smokeLifeRaw = smokeLife;
            long smokeLiftRaw = Double.doubleToRawLongBits(smokeLift);
            long nodeLifeRaw = nodeLife;
            long legacyFlag = legacy ? 1L : 0L;
            // In tail word 0, smoking takes bit 0, smokeLife bits 1-32, and the low 31 bits of
            // smokeLift bits 33-63.
            UnsafeHolder.U.putLong(storage, cursor, smokingFlag | ((smokeLifeRaw & 0xFFFFFFFFL) << 1) | (smokeLiftRaw << 33));
            // This word holds the remaining 33 bits of smokeLift, then the low 31 bits of
            // nodeLife.
            UnsafeHolder.U.putLong(storage, cursor + 8, (smokeLiftRaw >>> 31) | (nodeLifeRaw << 33));
            // The last byte puts nodeLife's top bit at bit 0 and legacy at bit 1, leaving bits 2-7
            // zero.
            UnsafeHolder.U.putByte(storage, cursor + 16, (byte) ((nodeLifeRaw >>> 31) & 1L | (legacyFlag << 1)));
            // Unsafe writes leave the writer index untouched, so it is advanced by hand to expose
            // exactly bodySize bytes.
            buf.writerIndex(index + bodySize);
            return payload;
        } catch (Throwable throwable) {
            payload.release();
            throw throwable;
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object storage, long base, int index, int length) {
        if (length < MIN_BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        // end bounds the varint read and both the string and tail length checks.
        long end = base + length;
        long word0 = UnsafeHolder.U.getLong(storage, base);
        long word1 = UnsafeHolder.U.getLong(storage, base + 8);
        long word2 = UnsafeHolder.U.getLong(storage, base + 16);
        long word3 = UnsafeHolder.U.getLong(storage, base + 24);
        long word4 = UnsafeHolder.U.getLong(storage, base + 32);
        long word5 = UnsafeHolder.U.getLong(storage, base + 40);
        long word6 = UnsafeHolder.U.getLong(storage, base + 48);
        long word7 = UnsafeHolder.U.getLong(storage, base + 56);
        // Masking to 0-255 keeps the byte's sign from smearing into the shifted fields.
        long lastByte = UnsafeHolder.U.getByte(storage, base + 64) & 255L;
        // Each double rejoins 59 bits from one word with 5 bits from the next, reversing encode's
        // split.
        double x = Double.longBitsToDouble((word0 >>> VARIANT_BITS) | (word1 << 59));
        double y = Double.longBitsToDouble((word1 >>> VARIANT_BITS) | (word2 << 59));
        double z = Double.longBitsToDouble((word2 >>> VARIANT_BITS) | (word3 << 59));
        double mX = Double.longBitsToDouble((word3 >>> VARIANT_BITS) | (word4 << 59));
        double mY = Double.longBitsToDouble((word4 >>> VARIANT_BITS) | (word5 << 59));
        double mZ = Double.longBitsToDouble((word5 >>> VARIANT_BITS) | (word6 << 59));
        float yaw = Float.intBitsToFloat((int) (word6 >>> VARIANT_BITS));
        // Pitch spans words 6 and 7, and the int cast drops every bit above 31.
        float pitch = Float.intBitsToFloat((int) ((word6 >>> 37) | (word7 << 27)));
        float mPitch = Float.intBitsToFloat((int) (word7 >>> VARIANT_BITS));
        float mYaw = Float.intBitsToFloat((int) ((word7 >>> 37) | (lastByte << 27)));
        // Only bits 0-4 of byte 64 carry data, so any set bit in 5-7 marks a malformed body.
        if (((lastByte >>> VARIANT_BITS) != 0)) {
            throw new DecoderException("Nonzero packet padding");
        }

        int casingLength = PacketValues.getVarInt(storage, base + 65, end);
        base = base + 65 + PacketValues.varIntSize(casingLength);
        // The unsigned view also rejects negative lengths, and the second test keeps the string
        // inside the body.
        if ((casingLength & 0xFFFFFFFFL) > 2097151 || (casingLength > end - base)) {
            throw new DecoderException("Invalid text length");
        }
        String casing = PacketValues.getUtf8(storage, base, casingLength, 2097151);
        base += casingLength;
        // Exactly the 17-byte tail must remain after the string, so longer or shorter bodies fail
        // here.
        if (end - base != 17) {
            throw new DecoderException("Invalid packet tail length");
        }
        long tailWord0 = UnsafeHolder.U.getLong(storage, base);
        long tailWord1 = UnsafeHolder.U.getLong(storage, base + 8);
        lastByte = UnsafeHolder.U.getByte(storage, base + 16) & 255L;
        boolean smoking = (tailWord0 & 1) != 0;
        int smokeLife = (int) (tailWord0 >>> 1);
        double smokeLift = Double.longBitsToDouble((tailWord0 >>> 33) | (tailWord1 << 31));
        // Bit 0 of the last byte becomes nodeLife's bit 31. The legacy bit, shifted to bit 32, is
        // dropped by the cast.
        int nodeLife = (int) ((tailWord1 >>> 33) | (lastByte << 31));
        boolean legacy = ((lastByte >>> 1) & 1L) != 0;
        // Bits 2-7 of the last byte are padding.
        if (((lastByte >>> 2) != 0)) {
            throw new DecoderException("Nonzero packet padding");
        }
        // The effect fires only after every length and padding check has passed.
        DetailEffects.gunCasing(x, y, z, mX, mY, mZ, yaw, pitch, mPitch, mYaw, casing, smoking, smokeLife, smokeLift, nodeLife, legacy);
    }
}
