/*
 * Builds and parses the 2-byte packet that steps the cycle of an RBMK autoloader up or down.
 * encode packs the variant, the container id and the direction flag into one 16-bit word written
 * through Unsafe. receiveFields unpacks that word and validates the id. It applies the step only
 * when the sender's open menu is a block-entity menu whose block entity is an autoloader.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKAutoloader;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

/**
 * Body: one 16-bit word with the variant in bits 0-7, containerId - 1 in bits 8-14 and the increase flag in bit 15.
 * The handler steps the cycle of the autoloader behind the open menu.
 */
public final class RBMKAutoloaderStepLayout {
	public static final int VARIANT = 6;
	public static final int VARIANT_BITS = 8;
	public static final int MIN_BODY_BYTES = 2;
	public static final int MAX_BODY_BYTES = 2;
	public static final int BODY_BYTES = 2;

	private RBMKAutoloaderStepLayout() {}

	public static EncodedPayload encode(final int containerId, final boolean increase) {
		// Same unsigned range check as the other layouts: only 1 to 100 pass.
		if (((long)containerId - 1L & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
		final var payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
		try {
			final var b = payload.buffer();
			final var s = b.writerIndex();
			Object base; long addr;
			// Heap buffers are addressed as array base plus offset, and direct buffers by absolute
			// address with a null base, so the single putShort below works for both.
			if (b.hasArray()) { base = b.array(); addr = UnsafeHolder.BA_BASE + b.arrayOffset() + s; }
			else { base = null; addr = b.memoryAddress() + s; }
			final long cid = (long)containerId - 1L;
			// Example: containerId 1 with increase true gives 6 | (0 << 8) | (1 << 15) = 0x8006;
			// decoding gives (0x80 & 0x7F) + 1 = 1 with bit 15 set.
			final long _w0 = (long)VARIANT | (((cid & 0x7FL) << 8)) | (((increase ? 1L : 0L) << 15));
			UnsafeHolder.U.putShort(base, addr, (short)_w0);
			// Unsafe writes do not move the writer index, so it is advanced by hand to expose the
			// body.
			b.writerIndex(s + BODY_BYTES);
			return payload;
		} catch (final Throwable t) {
			payload.release();
			throw t;
		}
	}

	static void receiveFields(final ByteBuf raw, final PayloadHandlerContext context, final Object base, final long addr, final int off, final int len) {
		if (len != BODY_BYTES) throw new DecoderException("Invalid packet length");
		final long _w0 = UnsafeHolder.U.getShort(base, addr) & 0xFFFFL;
		if (((_w0 >>> 8) & 0x7FL) > 99L) throw new DecoderException("Invalid containerId");
		int containerId = (int)(((((_w0 >>> 8) & 0x7FL)) + 1L));
		// Bit 15 is entirely the flag, so this layout has no padding to check.
		boolean increase = (_w0 >>> 15) != 0L;
		if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
		// Any BlockEntityMenu matches here, so the block entity type check is what limits the step
		// to autoloaders.
		if (!(ControlAuthority.openMenu(player, containerId) instanceof final BlockEntityMenu<?> mm) || !(mm.blockEntity() instanceof final BlockEntityRBMKAutoloader receiver)) return;
		receiver.adjustCycle(increase);
	}
}
