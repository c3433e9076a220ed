/*
 * Sends a giblet effect to the client as a fixed 33-byte body: three raw double coordinates, an
 * entity id, a 2-bit giblet type and a 31-bit count divisor, behind a 5-bit variant tag. encode
 * shifts these into four longs and one byte and writes them through Unsafe. receiveFields reads
 * the same words back, validates the type ordinal and padding, and calls DetailEffects.giblets.
 * The enum table cached at class load maps ordinals back on receipt.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.DetailEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.particle.EffectKinds;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class GibletsLayout {
	public static final int VARIANT = 23;
	public static final int VARIANT_BITS = 5;
	public static final int MIN_BODY_BYTES = 33;
	public static final int MAX_BODY_BYTES = 33;
	public static final int BODY_BYTES = 33;
	private static final EffectKinds.GibletType[] gibTypeValues = EffectKinds.GibletType.values();

	static {
		// The type field is 2 bits wide and the decoder rejects ordinal 3, so class loading fails
		// if the enum has any count other than 3.
		if (gibTypeValues.length != 3) {
			throw new ExceptionInInitializerError("Enum table size changed: gibType");
		}
	}

	private GibletsLayout() {}

	public static EncodedPayload encode(double x, double y, double z, int entityId, EffectKinds.GibletType gibType, int countDivisor) {
		// The divisor gets 31 bits on the wire. A negative value would need bit 31, which the
		// decoder's padding check rejects.
		if (countDivisor < 0) {
			throw new IllegalArgumentException("Invalid countDivisor");
		}
		var payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, BODY_BYTES, MAX_BODY_BYTES, true, false, false);
		try {
			var buf = payload.buffer();
			Object base;
			long at;
			int start = buf.writerIndex();
			if (buf.hasArray()) {
				base = buf.array();
				at = UnsafeHolder.BA_BASE + buf.arrayOffset() + start;
			} else {
				base = null;
				at = buf.memoryAddress() + start;
			}
			long xBits = Double.doubleToRawLongBits(x);
			long yBits = Double.doubleToRawLongBits(y);
			long zBits = Double.doubleToRawLongBits(z);
			long entityIdBits = (long) entityId;
			long gibTypeBits = (long) gibType.ordinal();
			long countDivisorBits = (long) countDivisor;
			// Bit budget: 5 tag + 3 x 64 coordinates + 32 id + 2 type + 31 divisor = 262 bits,
			// which leaves 2 padding bits in byte 33. Each coordinate straddles two longs, with
			// its top 5 bits carried into the next word.
			long w0 = (long) VARIANT | xBits << 5;
			long w1 = xBits >>> 59 | yBits << 5;
			long w2 = yBits >>> 59 | zBits << 5;
			// The entity id is masked to unsigned so that sign extension cannot overwrite the type
			// and divisor fields. Divisor bits 25 and up fall off the top of the long and are
			// carried by w4.
			long w3 = zBits >>> 59 | Integer.toUnsignedLong((int) entityIdBits) << 5 | gibTypeBits << 37 | countDivisorBits << 39;
			// Example: countDivisor 2^30 leaves the divisor bits in w3 at zero and sets w4 = 32,
			// which decodes back as 32 << 25.
			long w4 = Byte.toUnsignedLong((byte) (countDivisorBits >>> 25));
			UnsafeHolder.U.putLong(base, at, w0);
			UnsafeHolder.U.putLong(base, at + 8, w1);
			UnsafeHolder.U.putLong(base, at + 16, w2);
			UnsafeHolder.U.putLong(base, at + 24, w3);
			UnsafeHolder.U.putByte(base, at + 32, (byte) w4);
			buf.writerIndex(start + BODY_BYTES);
			return payload;
		} catch (Throwable t) {
			payload.release();
			throw t;
		}
	}

	static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object base, long at, int _start, int len) {
		if (len != BODY_BYTES) throw new DecoderException("Invalid packet length");
		long w0 = UnsafeHolder.U.getLong(base, at);
		long w1 = UnsafeHolder.U.getLong(base, at + 8);
		long w2 = UnsafeHolder.U.getLong(base, at + 16);
		long w3 = UnsafeHolder.U.getLong(base, at + 24);
		long w4 = UnsafeHolder.U.getByte(base, at + 32) & 0xFFL;
		// Each value is rebuilt from the upper bits of one word, shifted down past the 5-bit tag,
		// joined with the low 5 bits of the next word moved to the top.
		double x = Double.longBitsToDouble(w0 >>> 5 | w1 << 59);
		double y = Double.longBitsToDouble(w1 >>> 5 | w2 << 59);
		double z = Double.longBitsToDouble(w2 >>> 5 | w3 << 59);
		int entityId = (int) (w3 >>> 5);
		long gibTypeBits = w3 >>> 37 & 3;
		if (gibTypeBits >= 3L) throw new DecoderException("Invalid gibType ordinal");
		EffectKinds.GibletType gibType = gibTypeValues[(int) gibTypeBits];
		// Only the low 6 bits of the last byte belong to the divisor; its upper 2 bits are
		// padding.
		int countDivisor = (int) (w3 >>> 39 | (w4 & 0x3F) << 25);
		if ((w4 >>> 6) != 0) {
			throw new DecoderException("Nonzero packet padding");
		}
		DetailEffects.giblets(x, y, z, entityId, gibType, countDivisor);
	}
}
