/*
 * Packs a non-negative time and maximum time into a fixed 9-byte body, and turns that body back
 * into a call to DetailEffects.properJolt. encode writes the bits straight into the payload
 * buffer's memory. receiveFields reads the same bit positions, and rejects any other length or any
 * set padding bit.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.DetailEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class ProperJoltLayout {
	public static final int VARIANT = 22;
	public static final int VARIANT_BITS = 5;
	public static final int MIN_BODY_BYTES = 9;
	public static final int MAX_BODY_BYTES = 9;
	public static final int BODY_BYTES = 9;

	private ProperJoltLayout() {
	}

	public static EncodedPayload encode(int time, int maxTime) {
		if (time < 0) throw new IllegalArgumentException("Invalid time");
		if (maxTime < 0) throw new IllegalArgumentException("Invalid maxTime");

		EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, 9, 9, true, false, false);
		try {
			ByteBuf buf = payload.buffer();
			int start = buf.writerIndex();
			Object base;
			long address;
			// Heap buffers are addressed as the backing array plus an offset, and direct buffers
			// as a raw address with a null base, so the same accessors serve both.
			if (buf.hasArray()) {
				base = buf.array();
				address = UnsafeHolder.BA_BASE + buf.arrayOffset() + start;
			} else {
				base = null;
				address = buf.memoryAddress() + start;
			}

			// 5 variant bits, 31 bits of time, then 31 bits of maxTime spilling into the ninth byte
			long timeLong = time;
			long maxLong = maxTime;
			UnsafeHolder.U.putLong(base, address, (long) VARIANT | timeLong << VARIANT_BITS | maxLong << 36);
			// maxTime is non-negative, so shifting by 28 leaves only its top three bits for the
			// ninth byte. For example, maxTime 1073741824 (bit 30) stores 4 here and contributes
			// nothing to the first word.
			UnsafeHolder.U.putByte(base, address + 8L, (byte) (maxLong >>> 28));
			buf.writerIndex(start + BODY_BYTES);
			return payload;
		} catch (Throwable cause) {
			payload.release();
			throw cause;
		}
	}

	static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object base, long address, int index, int length) {
		if (length != BODY_BYTES) throw new DecoderException("Invalid packet length");
		long first = UnsafeHolder.U.getLong(base, address);
		long second = UnsafeHolder.U.getByte(base, address + 8L) & 255L;
		int time = (int) ((first >>> VARIANT_BITS) & 2147483647L);
		// The low 28 bits of maxTime come from the top of the word and the last three from the
		// ninth byte, mirroring encode.
		int maxTime = (int) ((first >>> 36) | ((second & 7L) << 28));

		// Only three bits of the ninth byte carry data, so a set bit among the upper five means
		// encode did not produce this body.
		if (second >>> 3 != 0L) throw new DecoderException("Nonzero packet padding");
		DetailEffects.properJolt(time, maxTime);
	}
}
