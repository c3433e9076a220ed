/*
 * Carries a single entity id in a fixed 5-byte body, 40 bits, for ClientPacketEvents.muzzleFlash.
 * The 5-bit VARIANT and the id's low 27 bits fill a 32-bit int. The id's top 5 bits go into a
 * following byte whose upper 3 bits stay zero.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class MuzzleFlashLayout {
	public static final int VARIANT = 3;
	public static final int VARIANT_BITS = 5;
	public static final int MIN_BODY_BYTES = 5;
	public static final int MAX_BODY_BYTES = 5;
	public static final int BODY_BYTES = 5;

	private MuzzleFlashLayout() {}

	public static EncodedPayload encode(int entityId) {
		EncodedPayload payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, 5, 5, true, false, false);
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
			final long idBits = entityId;
			// The int cast keeps VARIANT and the id's low 27 bits. The bits above 27 reach the
			// wire only through the tail byte.
			UnsafeHolder.U.putInt(ba,pa, (int) (VARIANT | (idBits << VARIANT_BITS)));
			// Masking with 31 drops the sign-extension bits of a negative id. Example: id -1
			// writes the int 0xFFFFFFE3 and tail 31.
			UnsafeHolder.U.putByte(ba,pa + 4, (byte) ((idBits >>> 27) & 31));
			buf.writerIndex(start + 5);
			return payload;
		} catch (Throwable t) {
			payload.release();
			throw t;
		}
	}

	static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object ba, long pa, int start, int length) {
		if (length != BODY_BYTES) throw new DecoderException("Invalid packet length");
		// Masking to 32 bits stops a sign-extended int from smearing ones into the bits where the
		// tail is joined.
		final long word = UnsafeHolder.U.getInt(ba,pa) & 4294967295L;
		final long tail = UnsafeHolder.U.getByte(ba,pa + 4) & 255L;
		// Example: 0xFFFFFFE3 >>> 5 = 0x7FFFFFF, and 31 << 27 = 0xF8000000. ORed together they
		// cast back to -1, so negative ids round-trip.
		final int entityId = (int)((word >>> VARIANT_BITS) | (tail << 27));
		final long padv = tail >>> VARIANT_BITS;
		if (padv != 0L) throw new DecoderException("Nonzero packet padding");
		ClientPacketEvents.muzzleFlash(entityId);
	}
}
