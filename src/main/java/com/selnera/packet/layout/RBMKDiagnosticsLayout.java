/*
 * Carries a single block position in a fixed 9-byte body, as a server action requesting RBMK
 * diagnostics for that position. encode stores a 5-bit variant and the packed position through
 * Unsafe. receiveFields rebuilds the position, checks the padding, and for a server player sender
 * calls ServerActions.rbmkDiagnostics.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

public final class RBMKDiagnosticsLayout {
	public static final int VARIANT = 14;
	public static final int VARIANT_BITS = 5;
	public static final int MIN_BODY_BYTES = 9;
	public static final int MAX_BODY_BYTES = MIN_BODY_BYTES;
	/**
	 * Minimum, maximum and exact size are all 9: one 8-byte word plus one trailing byte.
	 */
	public static final int BODY_BYTES = MIN_BODY_BYTES;

	private RBMKDiagnosticsLayout() {
	}

	public static EncodedPayload encode(BlockPos pos) {
		var payload = EncodedPayload.allocate(PacketFamilyServerActions.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
		try {
			var buffer = payload.buffer();
			var base = buffer.writerIndex();
			Object object;
			long address;
			if (buffer.hasArray()) {
				object = buffer.array();
				address = UnsafeHolder.BA_BASE + buffer.arrayOffset() + base;
			} else {
				object = null;
				address = buffer.memoryAddress() + base;
			}
			var positionBits = (pos.asLong());
			// With 5 variant bits the word holds the low 59 position bits and the trailing byte
			// the top 5, leaving 3 zero padding bits.
			UnsafeHolder.U.putLong(object, address, (VARIANT) | (positionBits << VARIANT_BITS));
			UnsafeHolder.U.putByte(object, address + Long.BYTES, (byte) (positionBits >>> (64 - VARIANT_BITS)));
			buffer.writerIndex(base + BODY_BYTES);
			return payload;
		} catch (Throwable throwable) {
			payload.release();
			throw throwable;
		}
	}

	static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object object, long address, int base, int length) {
		// Any other length is rejected before reading, so both Unsafe reads stay inside the body.
		if (length != BODY_BYTES) throw new DecoderException("Invalid packet length");
		var left = UnsafeHolder.U.getLong(object, address);
		var tail = (UnsafeHolder.U.getByte(object, address + Long.BYTES) & 0xffL);
		// The trailing byte's low 5 bits return to position bits 59 to 63.
		var position = BlockPos.of((left >>> VARIANT_BITS) | (tail << (64 - VARIANT_BITS)));
		var size = (tail >>> VARIANT_BITS);
		// The byte's upper 3 bits must be zero.
		if (size != 0L) throw new DecoderException("Nonzero packet padding");
		// The sender only has to be a server player; no spectator or menu check applies here.
		if (context.player() instanceof ServerPlayer player) {
			ServerActions.rbmkDiagnostics(player, position);
		}
	}
}
