/*
 * Serializes three doubles into a fixed 25-byte body, with the same bit stream as the full variant
 * but no trailing flag. The body holds a 5-bit VARIANT followed by the raw bits of x, y and z,
 * packed over three 64-bit words and a tail byte. receiveFields rebuilds each double from the two
 * pieces it was split into, requires the unused top three bits of the tail to be zero, and calls
 * BurstEffects.mukeTiny.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class MukeTinyLayout {
	public static final int VARIANT = 11;
	public static final int VARIANT_BITS = 5;
	public static final int MIN_BODY_BYTES = 25;
	public static final int MAX_BODY_BYTES = 25;
	public static final int BODY_BYTES = 25;

	private MukeTinyLayout() {}

	public static EncodedPayload encode(double x, double y, double z) {
		// The fixed size of 25 bytes comes from 5 + 3 × 64 = 197 bits, rounded up to whole bytes.
		EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, 25, 25, true, true, false);
		try {
			ByteBuf out = payload.buffer();
			final int start = out.writerIndex();
			final Object ba;
			final long pa;
			if (out.hasArray()) {
				ba = out.array();
				pa = UnsafeHolder.BA_BASE + out.arrayOffset() + start;
			} else {
				ba = null;
				pa = out.memoryAddress() + start;
			}
			final long xRaw = Double.doubleToRawLongBits(x);
			final long yRaw = Double.doubleToRawLongBits(y);
			final long zRaw = Double.doubleToRawLongBits(z);
			// x's low 59 bits sit above the 5-bit VARIANT. Its top 5 bits, xRaw >>> 59, start the
			// next word.
			UnsafeHolder.U.putLong(ba,pa, VARIANT | (xRaw << VARIANT_BITS));
			UnsafeHolder.U.putLong(ba,pa + 8, (xRaw >>> -VARIANT_BITS) | (yRaw << VARIANT_BITS));
			UnsafeHolder.U.putLong(ba,pa + 16, (yRaw >>> -VARIANT_BITS) | (zRaw << VARIANT_BITS));
			// The byte cast keeps only z's top 5 bits, and bits 5 to 7 stay zero for the padding
			// check.
			UnsafeHolder.U.putByte(ba,pa + 24, (byte) (zRaw >>> -VARIANT_BITS));
			out.writerIndex(start + BODY_BYTES);
			return payload;
		} catch (Throwable t) {
			payload.release();
			throw t;
		}
	}

	static void receiveFields(ByteBuf in, PayloadHandlerContext context, Object ba, long pa, int start, int length) {
		if (length != BODY_BYTES) throw new DecoderException("Invalid packet length");
		final long word0 = UnsafeHolder.U.getLong(ba,pa);
		final long word1 = UnsafeHolder.U.getLong(ba,pa + 8);
		final long word2 = UnsafeHolder.U.getLong(ba,pa + 16);
		final long tail = UnsafeHolder.U.getByte(ba,pa + 24) & 0xFFL;
		// Shifting word1 left by 59 brings its low 5 bits up to become x's top 5 bits. Combined
		// with word0 >>> 5, this gives back all 64 bits of x.
		final double x = Double.longBitsToDouble((word0 >>> VARIANT_BITS) | (word1 << -VARIANT_BITS));
		final double y = Double.longBitsToDouble((word1 >>> VARIANT_BITS) | (word2 << -VARIANT_BITS));
		// z takes its top 5 bits from the tail byte, and the tail's padding bits are shifted out
		// of range.
		final double z = Double.longBitsToDouble((word2 >>> VARIANT_BITS) | (tail << -VARIANT_BITS));
		// Any set bit above the 5 used tail bits means the body did not come from encode, so
		// decoding fails.
		final long padv = tail >>> VARIANT_BITS;
		if (padv != 0L) throw new DecoderException("Nonzero packet padding");
		BurstEffects.mukeTiny(x, y, z);
	}
}
