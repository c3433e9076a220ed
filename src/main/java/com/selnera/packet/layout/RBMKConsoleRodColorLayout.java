/*
 * Encodes and decodes a request to dye a selected set of RBMK control rods one of five colours,
 * addressed by container id. encode writes a 4-byte header (variant byte, a short holding id and
 * colour, a count byte), then one byte per chosen column index. receiveFields validates the same
 * fields and padding, checks every index, and passes the column bytes in place to the console's
 * dyeRods when the sender qualifies.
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

public final class RBMKConsoleRodColorLayout {
	public static final int VARIANT = 11;
	public static final int VARIANT_BITS = 8;
	public static final int MIN_BODY_BYTES = 4;
	public static final int MAX_BODY_BYTES = 229;

	private RBMKConsoleRodColorLayout() {
	}

	public static EncodedPayload encode(int containerId, int color, boolean[] columns, ColumnSnapshot[] columnData) {
		// Comparing containerId - 1 as unsigned accepts ids 1 to 100 only, so the stored value
		// needs 7 bits.
		if (((containerId - 1) & 0xffff_ffffL) > 99L) {
			throw new IllegalArgumentException("Invalid containerId");
		}
		// The unsigned comparison also rejects negatives, leaving colours 0 to 4, which fit in 3
		// bits.
		if (((color) & 0xffff_ffffL) > 4L) {
			throw new IllegalArgumentException("Invalid color");
		}
		var len = 0;
		for (var index = 0; index < 225; index++) {
			// A column counts only when it is selected and its snapshot is non-null and of CONTROL
			// type; at most 225 columns gives at most 229 bytes, matching MAX_BODY_BYTES.
			if (columns[index] && columnData[index] != null && columnData[index].type() == RBMKColumnType.CONTROL) {
				len++;
			}
		}
		var length = MIN_BODY_BYTES + len;
		var payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, length, MAX_BODY_BYTES, false, false, false);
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
			long left = (containerId - 1);
			// Example: containerId 5 and colour 3 give a short of 4 | 3 << 7 = 388, with bits 10
			// to 15 left zero as padding.
			long right = (color);
			UnsafeHolder.U.putByte(object, address, (byte) VARIANT);
			// 7 bits container id, then 3 bits color
			UnsafeHolder.U.putShort(object, address + Byte.BYTES, (short) (left | (right << 7)));
			UnsafeHolder.U.putByte(object, address + Byte.BYTES + Short.BYTES, (byte) len);
			address += MIN_BODY_BYTES;
			// Repeats the counting filter exactly, so the bytes written equal the length given to
			// the writer index.
			for (var index = 0; index < 225; index++) {
				if (columns[index] && columnData[index] != null && columnData[index].type() == RBMKColumnType.CONTROL) {
					UnsafeHolder.U.putByte(object, address, (byte) index);
					address++;
				}
			}
			buffer.writerIndex(base + length);
			return payload;
		} catch (Throwable throwable) {
			// Releases the payload on any failure, then rethrows.
			payload.release();
			throw throwable;
		}
	}

	static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object object, long address, int base, int length) {
		// Checked before any read so the 4 header bytes exist; the variant byte at offset 0 is not
		// read here.
		if (length < MIN_BODY_BYTES || length > MAX_BODY_BYTES) throw new DecoderException("Invalid packet length");
		var fields = UnsafeHolder.U.getShort(object, address + Byte.BYTES) & 0xffffL;
		var containerIdBits = (fields & 0x7fL);
		if (containerIdBits > 99L) {
			throw new DecoderException("Invalid containerId");
		}
		var containerId = (int) (containerIdBits + 1L);
		// Colour takes bits 7 to 9; values 5 to 7 can be encoded in those bits but are rejected.
		var value = (fields >>> 7) & 7L;
		if (value > 4L) {
			throw new DecoderException("Invalid color");
		}
		var color = (int) (value);
		// Bits 10 to 15 of the short must all be zero.
		value = (fields >>> 10);
		if (value != 0L) throw new DecoderException("Nonzero packet padding");
		var len = (UnsafeHolder.U.getByte(object, address + Byte.BYTES + Short.BYTES) & 0xff);
		// The count must equal the number of body bytes after the header, so the body is fully
		// accounted for.
		if (MIN_BODY_BYTES + len != length) throw new DecoderException("Invalid columns length");
		address += MIN_BODY_BYTES;
		var columns = address;
		// Every index byte must name a column from 0 to 224 before the console sees any of them.
		for (var index = 0; index < len; index++, address++) {
			if ((UnsafeHolder.U.getByte(object, address) & 0xffL) > 224L) {
				throw new DecoderException("Invalid column");
			}
		}
		// Only a non-spectating server player whose container id resolves to an RBMK console menu
		// over a console block entity reaches dyeRods.
		if (context.player() instanceof ServerPlayer player && !player.isSpectator()) {
			if (ControlAuthority.openMenu(player, containerId) instanceof MenuRBMKConsole menu && menu.blockEntity() instanceof BlockEntityRBMKConsole console) {
				console.dyeRods(object, columns, len, color);
			}
		}
	}
}
