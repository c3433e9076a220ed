/*
 * Builds and parses the 3-byte control packet that sets the function of an auto control rod.
 * encode packs the menu's container id and a curve ordinal into a fixed body, which it writes
 * straight into the payload buffer through Unsafe. receiveFields checks that same body and rejects
 * out-of-range or padded values. Only then does it resolve the sender's open menu and apply the
 * curve. Both sides use the functionValues table, so ordinals decode to the same constants that
 * were encoded.
 */
package com.selnera.packet.layout;

import com.selnera.blockentity.machine.ControlCurve;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKControlAuto;
import com.selnera.inventory.container.MenuRBMKControlAuto;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

/**
 * Body: variant byte, then a 16-bit word with containerId - 1 in bits 0-6, the curve ordinal in bits 7-8
 * and zero padding above. The handler sets the function of the auto control rod behind the open menu.
 */
public final class RBMKAutoFunctionLayout {
	public static final int VARIANT = 4;
	public static final int VARIANT_BITS = 8;
	public static final int MIN_BODY_BYTES = 3;
	public static final int MAX_BODY_BYTES = 3;
	public static final int BODY_BYTES = 3;

	/**
	 * Cached constant table indexed by the decoded 2-bit ordinal; the static check below ties its
	 * size to the decode limit of 3.
	 */
	private static final ControlCurve[] functionValues = ControlCurve.VALUES;

	static {
		// Class initialisation fails if the curve count changes, because both the 2-bit field and
		// the >= 3 check in receiveFields assume exactly three constants.
		if (functionValues.length != 3) throw new ExceptionInInitializerError("Enum table size changed: function");
	}

	private RBMKAutoFunctionLayout() {}

	public static EncodedPayload encode(final int containerId, final ControlCurve function) {
		// This unsigned compare accepts 1 to 100 only: containerId 0 becomes 0xFFFFFFFF after the
		// subtraction and mask, and 101 gives 100, both above 99.
		if (((long)containerId - 1L & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
		final var payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
		try {
			final var b = payload.buffer();
			final var s = b.writerIndex();
			Object base; long addr;
			if (b.hasArray()) { base = b.array(); addr = UnsafeHolder.BA_BASE + b.arrayOffset() + s; }
			else { base = null; addr = b.memoryAddress() + s; }
			final long cid = (long)containerId - 1L, fOrd = (long)function.ordinal();
			// Example: containerId 5 and ordinal 2 give cid 4 and word (2 << 7) | 4 = 0x104;
			// decoding gives 4 + 1 = 5 and (0x104 >>> 7) & 3 = 2.
			final long _w0 = (((fOrd & 0xFFL) << 7)) | (((cid & 0x7FL) << 0));
			long _a = addr;
			UnsafeHolder.U.putByte(base, _a, (byte)VARIANT); _a += 1L;
			UnsafeHolder.U.putShort(base, _a, (short)_w0);
			b.writerIndex(s + BODY_BYTES);
			return payload;
		} catch (final Throwable t) {
			// Releases the buffer on any failure so a partly written payload does not leak, then
			// rethrows.
			payload.release();
			throw t;
		}
	}

	static void receiveFields(final ByteBuf raw, final PayloadHandlerContext context, final Object base, final long addr, final int off, final int len) {
		if (len != BODY_BYTES) throw new DecoderException("Invalid packet length");
		// Skips the variant byte at offset 0. All field checks run before the player checks, so a
		// malformed body is rejected whoever sent it.
		final long _w0 = UnsafeHolder.U.getShort(base, addr + 1L) & 0xFFFFL;
		if (((_w0 >>> 0) & 0x7FL) > 99L) throw new DecoderException("Invalid containerId");
		int containerId = (int)(((((_w0 >>> 0) & 0x7FL)) + 1L));
		if (((_w0 >>> 7) & 0x3L) >= 3L) throw new DecoderException("Invalid function ordinal");
		ControlCurve function = functionValues[(int)(((_w0 >>> 7) & 0x3L))];
		if ((_w0 >>> 9) != 0L) throw new DecoderException("Nonzero packet padding");
		// Senders that are not server players or are spectating are dropped silently, as are menus
		// or block entities of another type on the next line.
		if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
		if (!(ControlAuthority.openMenu(player, containerId) instanceof final MenuRBMKControlAuto mm) || !(mm.blockEntity() instanceof final BlockEntityRBMKControlAuto receiver)) return;
		receiver.setFunction(function);
	}
}
