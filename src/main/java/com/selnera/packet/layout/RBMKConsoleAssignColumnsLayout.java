/*
 * Builds and parses the variable-length packet that assigns a set of reactor columns to one screen
 * slot of an RBMK console. encode counts the selected entries of a 225-entry flag array and sizes
 * the payload to 4 bytes plus one per selection. It then writes the header word and the column
 * indexes in ascending order through Unsafe. receiveFields checks the length, id, slot and
 * padding, then the count against the length and every index. It hands the console the buffer
 * location and count of the index bytes rather than an array, so the buffer must still be readable
 * during that call.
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
 * Body: variant byte, a 16-bit word with containerId - 1 in bits 0-6, the slot in bits 7-9 and zero padding above,
 * then a count byte followed by one byte per selected column index (0-224).
 * The handler assigns those columns to a screen slot of the console behind the open menu.
 */
public final class RBMKConsoleAssignColumnsLayout {
	public static final int VARIANT = 10;
	public static final int VARIANT_BITS = 8;
	public static final int MIN_BODY_BYTES = 4;
	/**
	 * 4 header bytes plus at most 225 indexes, one per column.
	 */
	public static final int MAX_BODY_BYTES = 229;

	private RBMKConsoleAssignColumnsLayout() {}

	public static EncodedPayload encode(final int containerId, final int slot, final boolean[] columns) {
		if (((long)containerId - 1L & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
		// The unsigned compare rejects negative slots as well as slots above 5.
		if (((long)slot & 0xFFFFFFFFL) > 5L) throw new IllegalArgumentException("Invalid slot");
		int columnsCount = 0;
		// Counting happens before allocation, so a columns array shorter than 225 entries throws
		// here without allocating anything; entries past index 224 are ignored.
		for (int i = 0; i < 225; i++) {
			if (columns[i]) columnsCount++;
		}
		final int len = MIN_BODY_BYTES + columnsCount;
		final var payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, len, MAX_BODY_BYTES, false, false, false);
		try {
			final var b = payload.buffer();
			final var s = b.writerIndex();
			Object base; long addr;
			if (b.hasArray()) { base = b.array(); addr = UnsafeHolder.BA_BASE + b.arrayOffset() + s; }
			else { base = null; addr = b.memoryAddress() + s; }
			final long cid = (long)containerId - 1L, slot64 = (long)slot;
			final long _w0 = (((cid & 0x7FL) << 0)) | (((slot64 & 0x7L) << 7));
			long _a = addr;
			UnsafeHolder.U.putByte(base, _a, (byte)VARIANT); _a += 1L;
			UnsafeHolder.U.putShort(base, _a, (short)_w0); _a += 2L;
			// A count of up to 225 fits in this byte because receiveFields reads it back unsigned.
			UnsafeHolder.U.putByte(base, _a, (byte)columnsCount); _a += 1L;
			{ long _r = _a; for (int i = 0; i < 225; i++) {
				// Indexes go out in ascending order; 224 is the largest and fits in one byte.
				if (columns[i]) { UnsafeHolder.U.putByte(base, _r, (byte)((long)(i) & 0xFFL)); _r += 1L; }
			}
			}
			b.writerIndex(s + len);
			return payload;
		} catch (final Throwable t) {
			payload.release();
			throw t;
		}
	}

	static void receiveFields(final ByteBuf raw, final PayloadHandlerContext context, final Object base, final long addr, final int off, final int len) {
		if (len < MIN_BODY_BYTES || len > MAX_BODY_BYTES) throw new DecoderException("Invalid packet length");
		long _a = addr;
		// The short sits after the variant byte; the cursor then moves past both to reach the
		// count byte.
		final long _w0 = UnsafeHolder.U.getShort(base, _a + 1L) & 0xFFFFL; _a += 3L;
		if (((_w0 >>> 0) & 0x7FL) > 99L) throw new DecoderException("Invalid containerId");
		int containerId = (int)(((((_w0 >>> 0) & 0x7FL)) + 1L));
		if (((_w0 >>> 7) & 0x7L) > 5L) throw new DecoderException("Invalid slot");
		int slot = (int)((((_w0 >>> 7) & 0x7L)));
		if ((_w0 >>> 10) != 0L) throw new DecoderException("Nonzero packet padding");
		int columnsCount = UnsafeHolder.U.getByte(base, _a) & 0xFF; _a += 1L;
		// Example: 3 selected columns need a body of exactly 4 + 3 = 7 bytes; any other length is
		// refused.
		if (4 + columnsCount != len) throw new DecoderException("Invalid columns length");
		final long columnsAddress = _a;
		for (int i = 0; i < columnsCount; i++) {
			// Only the range is checked, so repeated indexes pass through to the console.
			if ((UnsafeHolder.U.getByte(base, columnsAddress + i) & 0xFFL) > 224L) throw new DecoderException("Invalid column");
		}
		if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
		if (!(ControlAuthority.openMenu(player, containerId) instanceof final MenuRBMKConsole mm) || !(mm.blockEntity() instanceof final BlockEntityRBMKConsole receiver)) return;
		receiver.assignScreen(slot, base, columnsAddress, columnsCount);
	}
}
