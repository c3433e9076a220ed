/*
 * Sends a grenade shell type to the client in a single byte: a 5-bit variant tag, the shell's
 * 2-bit ordinal and one padding bit. receiveFields maps the ordinal back through the cached shell
 * table and passes the shell to ClientPacketEvents.grenadeAnimation.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.items.weapon.grenade.ItemGrenadeShell.EnumGrenadeShell;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class GrenadeAnimationLayout {
	public static final int VARIANT = 2;
	public static final int VARIANT_BITS = 5;
	public static final int MIN_BODY_BYTES = 1;
	public static final int MAX_BODY_BYTES = 1;
	public static final int BODY_BYTES = 1;
	private static final EnumGrenadeShell[] shellValues = EnumGrenadeShell.VALUES;

	static {
		// The ordinal field is 2 bits wide. With exactly 4 shells, every decoded value 0..3 is a
		// valid table index, so no range check is needed on receipt; a change in the count stops
		// class loading instead.
		if (shellValues.length != 4) {
			throw new ExceptionInInitializerError("Enum table size changed: shell");
		}
	}

	private GrenadeAnimationLayout() {}

	public static EncodedPayload encode(EnumGrenadeShell shell) {
		var payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, BODY_BYTES, MAX_BODY_BYTES, true, false, false);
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
			long shellBits = (long) shell.ordinal();
			// Example: ordinal 3 encodes as 2 | 3 << 5 = 98.
			long w0 = (long) VARIANT | shellBits << 5;
			UnsafeHolder.U.putByte(base, at, (byte) w0);
			buf.writerIndex(start + BODY_BYTES);
			return payload;
		} catch (Throwable t) {
			payload.release();
			throw t;
		}
	}

	static void receiveFields(ByteBuf buf, PayloadHandlerContext _context, Object base, long at, int _start, int len) {
		if (len != BODY_BYTES) throw new DecoderException("Invalid packet length");
		long w0 = UnsafeHolder.U.getByte(base, at) & 0xFFL;
		EnumGrenadeShell shell = shellValues[(int) (w0 >>> 5 & 3)];
		// Bit 7 is the only spare bit and must be zero.
		if ((w0 >>> 7) != 0) {
			throw new DecoderException("Nonzero packet padding");
		}
		ClientPacketEvents.grenadeAnimation(shell);
	}
}
