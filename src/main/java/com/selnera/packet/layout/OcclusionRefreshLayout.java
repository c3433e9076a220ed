/*
 * Sends one packed chunk position in a fixed 9-byte body, 72 bits, for
 * ClientPacketEvents.occlusionRefresh. The first 64-bit word holds VARIANT in bits 0 to 4 and the
 * low 59 bits of the position. A tail byte holds the position's top 5 bits, and its upper 3 bits
 * must be zero.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class OcclusionRefreshLayout {
	public static final int VARIANT = 25;
	public static final int VARIANT_BITS = 5;
	public static final int MIN_BODY_BYTES = 9;
	public static final int MAX_BODY_BYTES = 9;
	public static final int BODY_BYTES = 9;

	private OcclusionRefreshLayout() {}

	public static EncodedPayload encode(long packedChunkPos) {
		EncodedPayload payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, 9, 9, true, false, false);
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
			final long posBits = packedChunkPos;
			// Shifting left by 5 drops the position's top 5 bits from this word, so the tail byte
			// has to carry them.
			UnsafeHolder.U.putLong(ba,pa, VARIANT | (posBits << VARIANT_BITS));
			// The unsigned shift leaves only 5 bits, so the byte's bits 5 to 7 are always zero.
			UnsafeHolder.U.putByte(ba,pa + 8, (byte) (posBits >>> 59));
			buf.writerIndex(start + 9);
			return payload;
		} catch (Throwable t) {
			payload.release();
			throw t;
		}
	}

	static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object ba, long pa, int start, int length) {
		if (length != BODY_BYTES) throw new DecoderException("Invalid packet length");
		final long word = UnsafeHolder.U.getLong(ba,pa);
		// The 255 mask stops the sign extension of getByte from setting bits the padding check
		// would reject.
		final long tail = UnsafeHolder.U.getByte(ba,pa + 8) & 255L;
		// tail << 59 restores the top 5 bits, and any higher tail bits shift out. For this reason
		// padding is checked separately on the next line.
		final long packedChunkPos = (word >>> VARIANT_BITS) | (tail << -VARIANT_BITS);
		final long padv = tail >>> VARIANT_BITS;
		if (padv != 0L) throw new DecoderException("Nonzero packet padding");
		ClientPacketEvents.occlusionRefresh(packedChunkPos);
	}
}
