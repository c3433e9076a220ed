/*
 * Carries two flags and a badge count in a single byte. The byte is built by encode and read back
 * by receiveFields, which hands the three values to ModeStatus. Bits 0 to 2 hold VARIANT, bits 3
 * to 5 hold badges, bit 6 holds rtgDecay and bit 7 holds rtgScalePower.
 */
package com.selnera.packet.layout;

import com.selnera.config.ModeStatus;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class ModeSettingsLayout {
	public static final int VARIANT = 0;
	public static final int VARIANT_BITS = 3;
	public static final int MIN_BODY_BYTES = 1;
	public static final int MAX_BODY_BYTES = 1;
	public static final int BODY_BYTES = 1;

	private ModeSettingsLayout() {}

	public static EncodedPayload encode(int badges, boolean rtgDecay, boolean rtgScalePower) {
		// The unsigned compare limits badges to 0 to 7, the three bits it gets, and also rejects
		// negative input.
		if ((badges & 0xFFFFFFFFL) > 7L) throw new IllegalArgumentException("Invalid badges");
		EncodedPayload payload = EncodedPayload.allocate(PacketFamilySyncValues.TYPE, 1, 1, true, false, false);
		try {
			ByteBuf buf = payload.buffer();
			final int start = buf.writerIndex();
			final Object ba;
			final long pa;
			if (buf.hasArray()) {
				ba = buf.array();
				pa = UnsafeHolder.BA_BASE + buf.arrayOffset() + start;
			} else {
				ba = null;
				pa = buf.memoryAddress() + start;
			}
			final long badgeBits = badges;
			final long decayBit = rtgDecay ? 1L : 0L;
			final long scaleBit = rtgScalePower ? 1L : 0L;
			// Example: badges 5 with rtgDecay true and rtgScalePower false gives 5 << 3 | 1 << 6 =
			// 104.
			UnsafeHolder.U.putByte(ba,pa, (byte) (int) ((badgeBits << VARIANT_BITS) | (decayBit << 6) | (scaleBit << 7)));
			buf.writerIndex(start + BODY_BYTES);
			return payload;
		} catch (Throwable t) {
			payload.release();
			throw t;
		}
	}

	static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object ba, long pa, int start, int length) {
		if (length != BODY_BYTES) throw new DecoderException("Invalid packet length");
		// Masking with 0xFF undoes the sign extension of getByte, so bit 7 reads as 0 or 1 and not
		// as a negative word.
		final long word = UnsafeHolder.U.getByte(ba,pa) & 0xFFL;
		final int badges = (int)((word >>> VARIANT_BITS) & 7L);
		final boolean rtgDecay = ((word >>> 6) & 1L) != 0L;
		// No padding check follows because all eight bits are in use.
		final boolean rtgScalePower = (word >>> 7) != 0L;
		ModeStatus.accept(badges, rtgDecay, rtgScalePower);
	}
}
