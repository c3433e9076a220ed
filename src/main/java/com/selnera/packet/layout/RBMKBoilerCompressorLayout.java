/*
 * Builds and parses the 2-byte packet that cycles the compressor of an RBMK boiler. The whole body
 * is one 16-bit word carrying the variant and container id. encode writes it through Unsafe, and
 * receiveFields reads it back. receiveFields rejects a bad id or a set padding bit before looking
 * up the sender's open boiler menu and its block entity.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKBoiler;
import com.selnera.inventory.container.MenuRBMKBoiler;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

/**
 * Body: one 16-bit word with the variant in bits 0-7, containerId - 1 in bits 8-14 and a zero bit 15.
 * The handler cycles the compressor of the boiler behind the open menu.
 */
public final class RBMKBoilerCompressorLayout {
	public static final int VARIANT = 7;
	public static final int VARIANT_BITS = 8;
	public static final int MIN_BODY_BYTES = 2;
	public static final int MAX_BODY_BYTES = 2;
	public static final int BODY_BYTES = 2;

	private RBMKBoilerCompressorLayout() {}

	public static EncodedPayload encode(final int containerId) {
		// Rejects ids outside 1 to 100, including 0 and negatives, because the masked unsigned
		// value of containerId - 1 then exceeds 99.
		if (((long)containerId - 1L & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
		final var payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
		try {
			final var b = payload.buffer();
			final var s = b.writerIndex();
			Object base; long addr;
			if (b.hasArray()) { base = b.array(); addr = UnsafeHolder.BA_BASE + b.arrayOffset() + s; }
			else { base = null; addr = b.memoryAddress() + s; }
			final long cid = (long)containerId - 1L;
			// Bit 15 stays zero; receiveFields treats a set bit 15 as a decoding error. Example:
			// containerId 3 gives 7 | (2 << 8) = 0x0207.
			final long _w0 = (long)VARIANT | (((cid & 0x7FL) << 8));
			UnsafeHolder.U.putShort(base, addr, (short)_w0);
			b.writerIndex(s + BODY_BYTES);
			return payload;
		} catch (final Throwable t) {
			// Frees the allocated payload before rethrowing so a failed write leaks no buffer.
			payload.release();
			throw t;
		}
	}

	static void receiveFields(final ByteBuf raw, final PayloadHandlerContext context, final Object base, final long addr, final int off, final int len) {
		if (len != BODY_BYTES) throw new DecoderException("Invalid packet length");
		final long _w0 = UnsafeHolder.U.getShort(base, addr) & 0xFFFFL;
		// The 7-bit field can hold 0 to 127; values 100 to 127 are refused to match the encoder's
		// range.
		if (((_w0 >>> 8) & 0x7FL) > 99L) throw new DecoderException("Invalid containerId");
		int containerId = (int)(((((_w0 >>> 8) & 0x7FL)) + 1L));
		if ((_w0 >>> 15) != 0L) throw new DecoderException("Nonzero packet padding");
		// Spectators and non-server players get no effect and no error, but only after the
		// decoding checks above have passed.
		if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
		if (!(ControlAuthority.openMenu(player, containerId) instanceof final MenuRBMKBoiler mm) || !(mm.blockEntity() instanceof final BlockEntityRBMKBoiler receiver)) return;
		receiver.cycleCompressor();
	}
}
