/*
 * Packs a position, a size and a puff count into a fixed 33-byte body for
 * DetailEffects.muzzleBlast. The bit stream holds, in order, a 5-bit VARIANT, x, y and z as 64-bit
 * raw doubles, size as a 32-bit raw float, and puffs in 31 bits, which leaves 4 padding bits at
 * the top of the last byte. encode lays this over four 64-bit words and a tail byte, and
 * receiveFields reads the same five pieces back.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.DetailEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class MuzzleBlastLayout {
	public static final int VARIANT = 31;
	public static final int VARIANT_BITS = 5;
	public static final int MIN_BODY_BYTES = 33;
	public static final int MAX_BODY_BYTES = 33;
	public static final int BODY_BYTES = 33;

	private MuzzleBlastLayout() {}

	public static EncodedPayload encode(double x, double y, double z, float size, int puffs) {
		// Rejecting negatives keeps bit 31 of puffs clear. Because of this the tail byte's bit 4
		// is zero, and the 4-bit read and the padding check on receipt both hold.
		if (puffs < 0) throw new IllegalArgumentException("Invalid puffs");
		EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, 33, 33, true, false, false);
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
			// floatToRawIntBits sign-extends into the long, which is why the mask to 32 bits below
			// is needed before shifting.
			final long sizeRaw = Float.floatToRawIntBits(size);
			final long puffBits = puffs;
			UnsafeHolder.U.putLong(ba,pa, VARIANT | (xRaw << VARIANT_BITS));
			UnsafeHolder.U.putLong(ba,pa + 8, (xRaw >>> -VARIANT_BITS) | (yRaw << VARIANT_BITS));
			UnsafeHolder.U.putLong(ba,pa + 16, (yRaw >>> -VARIANT_BITS) | (zRaw << VARIANT_BITS));
			// Word 3 holds z's top 5 bits in bits 0 to 4, size in bits 5 to 36, and the low 27
			// bits of puffs in bits 37 to 63.
			UnsafeHolder.U.putLong(ba,pa + 24, (zRaw >>> -VARIANT_BITS) | ((sizeRaw & 4294967295L) << VARIANT_BITS) | (puffBits << 37));
			// The tail byte gets puffs bits 27 and up. Example: puffs = 134217728 (2^27) leaves
			// the low 27 bits zero and writes tail 1.
			UnsafeHolder.U.putByte(ba,pa + 32, (byte) ((puffBits >>> 27) & 31));
			out.writerIndex(start + BODY_BYTES);
			return payload;
		} catch (Throwable t) {
			payload.release();
			throw t;
		}
	}

	static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object ba, long pa, int start, int length) {
		if (length != BODY_BYTES) throw new DecoderException("Invalid packet length");
		final long word0 = UnsafeHolder.U.getLong(ba,pa);
		final long word1 = UnsafeHolder.U.getLong(ba,pa + 8);
		final long word2 = UnsafeHolder.U.getLong(ba,pa + 16);
		final long word3 = UnsafeHolder.U.getLong(ba,pa + 24);
		final long tail = UnsafeHolder.U.getByte(ba,pa + 32) & 0xFFL;
		final double x = Double.longBitsToDouble((word0 >>> VARIANT_BITS) | (word1 << -VARIANT_BITS));
		final double y = Double.longBitsToDouble((word1 >>> VARIANT_BITS) | (word2 << -VARIANT_BITS));
		final double z = Double.longBitsToDouble((word2 >>> VARIANT_BITS) | (word3 << -VARIANT_BITS));
		// Casting to int keeps the 32 size bits and drops the puff bits above them.
		final float size = Float.intBitsToFloat((int)(word3 >>> VARIANT_BITS));
		// Only 4 tail bits are read, since the encoder never sets bit 4. The example tail 1 gives
		// 1 << 27 = 134217728.
		final int puffs = (int)((word3 >>> 37) | ((tail & 15L) << 27));
		final long padv = tail >>> 4;
		// Padding here is tail bits 4 to 7, so a puff count that would need bit 31 is refused.
		if (padv != 0L) throw new DecoderException("Nonzero packet padding");
		DetailEffects.muzzleBlast(x, y, z, size, puffs);
	}
}
