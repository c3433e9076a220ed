/*
 * Builds and parses the variable-length packet that cycles the compressors of chosen boiler
 * columns on an RBMK console. encode keeps only columns that are selected, have a non-null
 * snapshot and are of the boiler type. It sizes the body to 3 bytes plus one index byte for each
 * kept column. receiveFields checks the header word, then the count against the length and each
 * index. It then passes the console the location of the index bytes and their count.
 */
package com.selnera.packet.layout;

import com.selnera.blockentity.machine.rbmk.ColumnSnapshot;
import com.selnera.blockentity.machine.rbmk.RBMKColumnType;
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
 * Body: a 16-bit word with the variant in bits 0-7, containerId - 1 in bits 8-14 and a zero bit 15,
 * then a count byte followed by one byte per selected boiler column index (0-224).
 * The handler cycles the compressors of those columns on the console behind the open menu.
 */
public final class RBMKConsoleCompressorsLayout {
	public static final int VARIANT = 12;
	public static final int VARIANT_BITS = 8;
	public static final int MIN_BODY_BYTES = 3;
	/**
	 * 3 header bytes plus up to 225 column indexes.
	 */
	public static final int MAX_BODY_BYTES = 228;

	private RBMKConsoleCompressorsLayout() {}

	public static EncodedPayload encode(final int containerId, final boolean[] columns, final ColumnSnapshot[] columnData) {
		if (((long)containerId - 1L & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
		int columnsCount = 0;
		// Both columns and columnData must have at least 225 entries; this loop runs before
		// allocation, so a short array fails without leaking a payload.
		for (int i = 0; i < 225; i++) {
			// This filter must match the one in the write loop, or the count byte would differ
			// from the number of index bytes written and receiveFields would reject the length.
			if (columns[i] && columnData[i] != null && columnData[i].type() == RBMKColumnType.BOILER) columnsCount++;
		}
		final int len = MIN_BODY_BYTES + columnsCount;
		final var payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, len, MAX_BODY_BYTES, false, false, false);
		try {
			final var b = payload.buffer();
			final var s = b.writerIndex();
			Object base; long addr;
			if (b.hasArray()) { base = b.array(); addr = UnsafeHolder.BA_BASE + b.arrayOffset() + s; }
			else { base = null; addr = b.memoryAddress() + s; }
			final long cid = (long)containerId - 1L;
			// The variant sits in the low byte of the word here, unlike the console layouts that
			// write it as a separate leading byte.
			final long _w0 = (long)VARIANT | (((cid & 0x7FL) << 8));
			long _a = addr;
			UnsafeHolder.U.putShort(base, _a, (short)_w0); _a += 2L;
			// An empty selection still sends a 3-byte body with a count of zero.
			UnsafeHolder.U.putByte(base, _a, (byte)columnsCount); _a += 1L;
			{ long _r = _a; for (int i = 0; i < 225; i++) {
				if (columns[i] && columnData[i] != null && columnData[i].type() == RBMKColumnType.BOILER) { UnsafeHolder.U.putByte(base, _r, (byte)((long)(i) & 0xFFL)); _r += 1L; }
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
		final long _w0 = UnsafeHolder.U.getShort(base, _a) & 0xFFFFL; _a += 2L;
		if (((_w0 >>> 8) & 0x7FL) > 99L) throw new DecoderException("Invalid containerId");
		int containerId = (int)(((((_w0 >>> 8) & 0x7FL)) + 1L));
		if ((_w0 >>> 15) != 0L) throw new DecoderException("Nonzero packet padding");
		int columnsCount = UnsafeHolder.U.getByte(base, _a) & 0xFF; _a += 1L;
		// Example: a 5-byte body must carry a count of 2; a count of 3 with that length is
		// refused.
		if (3 + columnsCount != len) throw new DecoderException("Invalid columns length");
		final long columnsAddress = _a;
		for (int i = 0; i < columnsCount; i++) {
			// Each index must name one of the 225 columns, 0 to 224; the boiler filter is not
			// applied again on receipt.
			if ((UnsafeHolder.U.getByte(base, columnsAddress + i) & 0xFFL) > 224L) throw new DecoderException("Invalid column");
		}
		if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
		if (!(ControlAuthority.openMenu(player, containerId) instanceof final MenuRBMKConsole mm) || !(mm.blockEntity() instanceof final BlockEntityRBMKConsole receiver)) return;
		receiver.cycleCompressors(base, columnsAddress, columnsCount);
	}
}
