/*
 * Serializes three doubles and a flag into a fixed 25-byte body, 200 bits in all. The body holds a
 * 5-bit VARIANT, then the raw 64-bit patterns of x, y and z back to back, then the balefire bit;
 * the top two bits stay zero. encode spreads the bit stream over three 64-bit words and one tail
 * byte. receiveFields reads the same four pieces and stitches each double back across the word
 * boundaries before passing the values to BurstEffects.mukeFull.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class MukeFullLayout {
	public static final int VARIANT = 10;
	public static final int VARIANT_BITS = 5;
	public static final int MIN_BODY_BYTES = 25;
	public static final int MAX_BODY_BYTES = 25;
	public static final int BODY_BYTES = 25;

	private MukeFullLayout() {}

	public static EncodedPayload encode(double x, double y, double z, boolean balefire) {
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
			// Raw bits keep NaN payloads and signed zeros exactly as given.
			final long xRaw = Double.doubleToRawLongBits(x);
			final long yRaw = Double.doubleToRawLongBits(y);
			final long zRaw = Double.doubleToRawLongBits(z);
			final long balefireBit = balefire ? 1L : 0L;
			// a negative shift distance on a long shifts by 64 minus that distance
			UnsafeHolder.U.putLong(ba,pa, VARIANT | (xRaw << VARIANT_BITS));
			// Each word carries the top 5 bits of the previous double in its low bits, and the low
			// 59 bits of the next double above them.
			UnsafeHolder.U.putLong(ba,pa + 8, (xRaw >>> -VARIANT_BITS) | (yRaw << VARIANT_BITS));
			UnsafeHolder.U.putLong(ba,pa + 16, (yRaw >>> -VARIANT_BITS) | (zRaw << VARIANT_BITS));
			// The tail byte holds z's top 5 bits in bits 0 to 4 and balefire in bit 5. Bits 6 and
			// 7 stay zero, which receiveFields checks.
			UnsafeHolder.U.putByte(ba,pa + 24, (byte) ((zRaw >>> -VARIANT_BITS) | (balefireBit << VARIANT_BITS)));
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
		// The 0xFF mask keeps the byte unsigned, so the shifts below see only its eight bits.
		final long tail = UnsafeHolder.U.getByte(ba,pa + 24) & 0xFFL;
		final double x = Double.longBitsToDouble((word0 >>> VARIANT_BITS) | (word1 << -VARIANT_BITS));
		final double y = Double.longBitsToDouble((word1 >>> VARIANT_BITS) | (word2 << -VARIANT_BITS));
		// tail << 59 moves tail bits 0 to 4 into z's top 5 bits, and the balefire and padding bits
		// are shifted out past bit 63.
		final double z = Double.longBitsToDouble((word2 >>> VARIANT_BITS) | (tail << -VARIANT_BITS));
		final boolean balefire = ((tail >>> VARIANT_BITS) & 1L) != 0L;
		// Only bits 6 and 7 are padding here because bit 5 is the balefire flag.
		final long padv = tail >>> 6;
		if (padv != 0L) throw new DecoderException("Nonzero packet padding");
		BurstEffects.mukeFull(x, y, z, balefire);
	}
}
