/*
 * Packs a request to move a chosen set of RBMK control rods to one level into a compact binary
 * body, and on receipt checks every field before handing the column list to the console. encode
 * validates its arguments, counts the matching columns, writes an 11-byte header (variant,
 * container id, level, count) through Unsafe, then appends one index byte per column.
 * receiveFields reverses that bit packing in the same order and rejects bodies whose length,
 * ranges or padding disagree. The column bytes reach the console as an address into the buffer's
 * memory, not as an array.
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

public final class RBMKConsoleManualLevelLayout {
	public static final int VARIANT = 8;
	public static final int VARIANT_BITS = 8;
	public static final int MIN_BODY_BYTES = 11;
	public static final int MAX_BODY_BYTES = 236;

	private RBMKConsoleManualLevelLayout() {
	}

	public static EncodedPayload encode(
		int containerId,
		double level,
		boolean[] columns,
		boolean all,
		ColumnSnapshot[] columnData
	) {
		// Subtracting one and comparing as unsigned accepts only ids 1 to 100, which fit the 7
		// bits reserved for them; an id of 0 becomes 0xffffffff and fails.
		if (((containerId - 1) & 0xffff_ffffL) > 99L) {
			throw new IllegalArgumentException("Invalid containerId");
		}
		// Written as a negated range test so NaN fails too; in-range doubles have a zero sign bit,
		// which keeps the top bit of the trailing short free as padding.
		if (!(level >= 0.0D && level <= 1.0D)) {
			throw new IllegalArgumentException("Invalid level");
		}
		var len = 0;
		// With all set, every CONTROL column in columnData is chosen and columns is not read;
		// otherwise columns alone decides. The chosen array is read at indexes 0 to 224, so the
		// count is at most 225, fits the count byte, and keeps the body within MAX_BODY_BYTES.
		for (var index = 0; index < 225; index++) {
			if (all ? columnData[index] != null && columnData[index].type() == RBMKColumnType.CONTROL : columns[index]) len++;
		}
		var length = MIN_BODY_BYTES + len;
		var payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, length, MAX_BODY_BYTES, false, false, false);
		try {
			var buffer = payload.buffer();
			var base = buffer.writerIndex();
			Object object;
			long address;
			// Heap buffers are addressed as the backing array plus Unsafe's array base offset,
			// direct buffers by raw address with a null base object, so the same put calls serve
			// both.
			if (buffer.hasArray()) {
				object = buffer.array();
				address = UnsafeHolder.BA_BASE + buffer.arrayOffset() + base;
			} else {
				object = null;
				address = buffer.memoryAddress() + base;
			}
			long left = (containerId - 1);
			long right = (Double.doubleToRawLongBits(level));
			// variant, container id and the low level bits share the first word; the rest of the level follows as a short
			UnsafeHolder.U.putLong(object, address, (VARIANT) | (left << VARIANT_BITS) | (right << 15));
			// The short carries the top 15 level bits, and its bit 15 stays zero. Example: level
			// 0.5 has raw bits 0x3FE0000000000000, so the first word holds only variant and id,
			// and this short is 0x1FF0.
			UnsafeHolder.U.putShort(object, address + Long.BYTES, (short) (right >>> (64 - 15)));
			// The count byte completes the 11-byte header (8 + 2 + 1); receiveFields uses it to
			// demand an exact body length.
			UnsafeHolder.U.putByte(object, address + Long.BYTES + Short.BYTES, (byte) len);
			address += MIN_BODY_BYTES;
			// Must select exactly the columns counted above, or the writer index set afterwards
			// would not match the bytes written.
			for (var index = 0; index < 225; index++) {
				if (all ? columnData[index] != null && columnData[index].type() == RBMKColumnType.CONTROL : columns[index]) {
					UnsafeHolder.U.putByte(object, address, (byte) index);
					address++;
				}
			}
			buffer.writerIndex(base + length);
			return payload;
		} catch (Throwable throwable) {
			payload.release();
			throw throwable;
		}
	}

	static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object object, long address, int base, int length) {
		// Bounds are checked before any Unsafe read, so the 11 header bytes are known to be
		// present.
		if (length < MIN_BODY_BYTES || length > MAX_BODY_BYTES) throw new DecoderException("Invalid packet length");
		var left = UnsafeHolder.U.getLong(object, address);
		var tail = UnsafeHolder.U.getShort(object, address + Long.BYTES) & 0xffffL;
		// Only 7 id bits are kept, so encoded values 100 to 127 are the ones rejected next.
		var containerIdBits = ((left >>> VARIANT_BITS) & 0x7fL);
		if (containerIdBits > 99L) {
			throw new DecoderException("Invalid containerId");
		}
		var containerId = (int) (containerIdBits + 1L);
		// Undoes the encoder's split: the short's low 15 bits return to bits 49 to 63 and the word
		// above bit 15 supplies the rest; the short's bit 15 shifts out here and is checked
		// separately as padding.
		var levelBits = (tail << (64 - 15)) | (left >>> 15);
		var level = Double.longBitsToDouble(levelBits);
		if (!(level >= 0.0D && level <= 1.0D)) throw new DecoderException("Invalid level");
		var size = tail >>> 15;
		if (size != 0L) throw new DecoderException("Nonzero packet padding");
		var len = (UnsafeHolder.U.getByte(object, address + Long.BYTES + Short.BYTES) & 0xff);
		// The count must account for the whole body, e.g. a count of 3 requires exactly 14 bytes.
		if (MIN_BODY_BYTES + len != length) throw new DecoderException("Invalid columns length");
		address += MIN_BODY_BYTES;
		var columns = address;
		// Every index byte must name a column from 0 to 224 before any of them is acted on.
		for (var index = 0; index < len; index++, address++) {
			if ((UnsafeHolder.U.getByte(object, address) & 0xffL) > 224L) {
				throw new DecoderException("Invalid column");
			}
		}
		// Only a non-spectating server player whose container id resolves through ControlAuthority
		// to an RBMK console menu backed by a console block entity gets the order; anything else
		// is dropped without error.
		if (context.player() instanceof ServerPlayer player && !player.isSpectator()) {
			if (ControlAuthority.openMenu(player, containerId) instanceof MenuRBMKConsole menu && menu.blockEntity() instanceof BlockEntityRBMKConsole console) {
				console.orderRods(object, columns, len, level);
			}
		}
	}
}
