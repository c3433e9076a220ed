package com.selnera.packet.layout;

import com.selnera.client.effect.DetailEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

/**
 * Layout for the small explosion effect packet.
 * Uses {@code double x}, {@code double y}, {@code double z}; {@code int cloudCount}, {@code float cloudScale}, {@code float cloudSpeedMult}; {@code int debris}
 * @see ExplosionSmallLayout#encode
 * @see ExplosionSmallLayout#receiveFields
 */
public final class ExplosionSmallLayout {
    /** Packet variant id written into the low bits of the body. */
    public static final int VARIANT = 28;

    /** Number of bits taken by the variant id. */
    public static final int VARIANT_BITS = 5;

    /** Minimum body size in bytes. */
    public static final int MIN_BODY_BYTES = 41;

    /** Maximum body size in bytes. */
    public static final int MAX_BODY_BYTES = 41;

    /** Fixed body size in bytes. */
    public static final int BODY_BYTES = 41;

    /** Disables accidental instantiation because this is only a packet codec holder. */
    private ExplosionSmallLayout() {}

    /**
     * Encodes this packet into a payload.
     * @param x position
     * @param y position
     * @param z position
     * @param cloudCount number of clouds, must not be negative
     * @param cloudScale cloud scale
     * @param cloudSpeedMult cloud speed multiplier
     * @param debris debris amount, must not be negative
     * @return the encoded payload; it is released here if encoding fails
     */
    public static EncodedPayload encode(double x, double y, double z, int cloudCount, float cloudScale, float cloudSpeedMult, int debris) {
        // Both counts are stored in 31 bits. Rejecting negative values means the sign bit is never
        // needed, and any non-negative int fits.
        if (cloudCount < 0) throw new IllegalArgumentException("Invalid cloudCount");
        if (debris < 0) throw new IllegalArgumentException("Invalid debris");

        // The body is 41 bytes. It holds a 5-bit variant, three 64-bit doubles, a 31-bit
        // cloudCount, two 32-bit floats and a 31-bit debris. That is 323 bits, which leaves 5 zero
        // padding bits in the final byte.
        final var storage = EncodedPayload.allocate(
            PacketFamilyEffects.TYPE,
            BODY_BYTES,
            MAX_BODY_BYTES,
            true,
            false,
            false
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

            final long xField = Double.doubleToRawLongBits(x);
            final long yField = Double.doubleToRawLongBits(y);
            final long zField = Double.doubleToRawLongBits(z);
            final long cloudCountField = cloudCount;
            final long cloudScaleField = Float.floatToRawIntBits(cloudScale);
            final long cloudSpeedMultField = Float.floatToRawIntBits(cloudSpeedMult);
            final long debrisField = debris;
            // Shifting by 5 pushes x's top 5 bits out of word0. Each following word restores them
            // from its predecessor's field shifted right by 59.
            final long word0 = VARIANT
                | ((xField) << 5);
            UnsafeHolder.U.putLong(baseObject, address + 0L, word0);
            final long word1 = (xField >>> 59)
                | ((yField) << 5);
            UnsafeHolder.U.putLong(baseObject, address + 8L, word1);
            final long word2 = (yField >>> 59)
                | ((zField) << 5);
            UnsafeHolder.U.putLong(baseObject, address + 16L, word2);
            // cloudCount takes bits 5-35. cloudScale starts at bit 36, so only its low 28 bits fit
            // here, and its sign extension falls off the top.
            final long word3 = (zField >>> 59)
                | ((cloudCountField & ((1L << 31) - 1L)) << 5)
                | (cloudScaleField << 36);
            UnsafeHolder.U.putLong(baseObject, address + 24L, word3);
            // The remaining 4 cloudScale bits come first. The mask strips the sign extension of
            // the int-derived long.
            final long word4 = ((cloudScaleField >>> 28) & ((1L << 4) - 1L))
                | ((cloudSpeedMultField & 0xffff_ffffL) << 4)
                | (debrisField << 36);
            UnsafeHolder.U.putLong(baseObject, address + 32L, word4);
            // The top 3 bits of debris go in the last byte. The rest of that byte stays zero.
            final long word5 = (debrisField >>> 28);
            UnsafeHolder.U.putByte(baseObject, address + 40L, (byte) word5);
            buf.writerIndex(bufferStart + 41);
            return storage;
        } catch (final Throwable throwable) {
            storage.release();
            throw throwable;
        }
    }

    /**
     * Decodes the packet body and spawns the small explosion effect.
     * @param buf buffer holding the packet
     * @param ctx handler context
     * @param baseObject underlying heap array, null for direct buffers
     * @param address offset into {@code baseObject}, or an absolute memory address when it is null
     * @param bodyBounds buffer index where the body starts
     * @param body body size in bytes
     */
    static void receiveFields(final ByteBuf buf, final PayloadHandlerContext ctx, final Object baseObject, final long address, final int bodyBounds, final int body) {
        // The six reads below cover bytes 0-40 exactly, so any other length is rejected first.
        if (body != 41) throw new DecoderException("Invalid packet length");

        final long word0 = UnsafeHolder.U.getLong(baseObject, address + 0L);
        final long word1 = UnsafeHolder.U.getLong(baseObject, address + 8L);
        final long word2 = UnsafeHolder.U.getLong(baseObject, address + 16L);
        final long word3 = UnsafeHolder.U.getLong(baseObject, address + 24L);
        final long word4 = UnsafeHolder.U.getLong(baseObject, address + 32L);
        // Masking to 0xff stops the signed byte from sign-extending into the padding check.
        final long word5 = UnsafeHolder.U.getByte(baseObject, address + 40L) & 0xffL;
        final double x = Double.longBitsToDouble((word0 >>> 5) | (word1 << 59));
        final double y = Double.longBitsToDouble((word1 >>> 5) | (word2 << 59));
        final double z = Double.longBitsToDouble((word2 >>> 5) | (word3 << 59));
        final int cloudCount = (int) ((word3 >>> 5) & ((1L << 31) - 1L));
        final float cloudScale = Float.intBitsToFloat((int) ((word3 >>> 36) | (word4 << 28)));
        final float cloudSpeedMult = Float.intBitsToFloat((int) (word4 >>> 4));
        // debris is rebuilt from 28 bits of word4 and 3 bits of word5, giving 31 bits that are
        // never negative.
        final int debris = (int) ((word4 >>> 36) | ((word5 & ((1L << 3) - 1L)) << 28));
        // The upper 5 bits of the last byte must be zero, so each value set has exactly one
        // encoding.
        if ((word5 >>> 3) != 0L) throw new DecoderException("Nonzero packet padding");
        DetailEffects.explosionSmall(x, y, z, cloudCount, cloudScale, cloudSpeedMult, debris);
    }
}
