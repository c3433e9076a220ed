/*
 * Builds and parses the 3-byte packet that cycles the screen shown in one of six slots of an RBMK
 * console. encode writes the variant byte and then a 16-bit word holding the container id and
 * slot. receiveFields reads that word from just after the variant byte and rejects an out-of-range
 * id or slot or any set bit above bit 9. Only then does it look up the sender's open console menu
 * and its block entity.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKConsole;
import com.selnera.inventory.container.MenuRBMKConsole;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

/**
 * Body: variant byte, then a 16-bit word with containerId - 1 in bits 0-6, the slot in bits 7-9 and zero padding above.
 * The handler cycles the screen in that slot of the console behind the open menu.
 */
public final class RBMKConsoleCycleScreenLayout {
	public static final int VARIANT = 9;
	public static final int VARIANT_BITS = 8;
	public static final int MIN_BODY_BYTES = 3;
	public static final int MAX_BODY_BYTES = 3;
	public static final int BODY_BYTES = 3;

	private RBMKConsoleCycleScreenLayout() {}

	public static EncodedPayload encode(final int containerId, final int slot) {
		if (((long)containerId - 1L & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
		// Slots 0 to 5 are accepted; a negative slot masks to a large unsigned value and is
		// refused.
		if (((long)slot & 0xFFFFFFFFL) > 5L) throw new IllegalArgumentException("Invalid slot");
		final var payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
		try {
			final var b = payload.buffer();
			final var s = b.writerIndex();
			Object base; long addr;
			if (b.hasArray()) { base = b.array(); addr = UnsafeHolder.BA_BASE + b.arrayOffset() + s; }
			else { base = null; addr = b.memoryAddress() + s; }
			final long cid = (long)containerId - 1L, slot64 = (long)slot;
			// Example: containerId 10 and slot 4 give 9 | (4 << 7) = 521 (0x209); decoding yields
			// 9 + 1 = 10 and (0x209 >>> 7) & 7 = 4.
			final long _w0 = (((cid & 0x7FL) << 0)) | (((slot64 & 0x7L) << 7));
			long _a = addr;
			UnsafeHolder.U.putByte(base, _a, (byte)VARIANT); _a += 1L;
			UnsafeHolder.U.putShort(base, _a, (short)_w0);
			// The writer index is moved by hand because the Unsafe stores bypass it.
			b.writerIndex(s + BODY_BYTES);
			return payload;
		} catch (final Throwable t) {
			// Releases the payload before rethrowing so a failed write does not leak it.
			payload.release();
			throw t;
		}
	}

	static void receiveFields(final ByteBuf raw, final PayloadHandlerContext context, final Object base, final long addr, final int off, final int len) {
		if (len != BODY_BYTES) throw new DecoderException("Invalid packet length");
		final long _w0 = UnsafeHolder.U.getShort(base, addr + 1L) & 0xFFFFL;
		if (((_w0 >>> 0) & 0x7FL) > 99L) throw new DecoderException("Invalid containerId");
		int containerId = (int)(((((_w0 >>> 0) & 0x7FL)) + 1L));
		// The 3-bit field could hold 6 or 7; those are refused to keep the slot within the six the
		// encoder allows.
		if (((_w0 >>> 7) & 0x7L) > 5L) throw new DecoderException("Invalid slot");
		int slot = (int)((((_w0 >>> 7) & 0x7L)));
		if ((_w0 >>> 10) != 0L) throw new DecoderException("Nonzero packet padding");
		// The decoding checks above run first, so even spectators get a DecoderException for a
		// malformed body, while valid bodies from them are ignored.
		if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
		if (!(ControlAuthority.openMenu(player, containerId) instanceof final MenuRBMKConsole mm) || !(mm.blockEntity() instanceof final BlockEntityRBMKConsole receiver)) return;
		receiver.cycleScreen(slot);
	}
}
