/*
 * Sends the four thresholds of an automatic RBMK control curve from a container menu to the
 * server. encode checks the container id and the range of each value. It then packs an 8-bit
 * variant tag, seven bits of container id minus one and the raw bits of four doubles into a fixed
 * 34-byte body. receiveFields unpacks the same positions, repeats every range check on the decoded
 * values, and applies the curve to the block entity behind the player's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKControlAuto;
import com.selnera.inventory.container.MenuRBMKControlAuto;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RBMKAutoCurveLayout {
	public static final int VARIANT = 5;
	public static final int VARIANT_BITS = 8;
	public static final int MIN_BODY_BYTES = 34;
	public static final int MAX_BODY_BYTES = 34;
	public static final int BODY_BYTES = 34;

	private RBMKAutoCurveLayout() {
	}

	public static EncodedPayload encode(int containerId, double levelLower, double levelUpper, double heatLower, double heatUpper) {
		// Subtracting one and comparing unsigned admits only ids 1 to 100, because 0 wraps to a
		// huge value and is refused.
		if ((containerId - 1 & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");

		// The range test is negated so that NaN, for which every comparison is false, is rejected
		// too.
		if (!(levelLower >= 0 && levelLower <= 100)) throw new IllegalArgumentException("Invalid levelLower");
		if (!(levelUpper >= 0 && levelUpper <= 100)) throw new IllegalArgumentException("Invalid levelUpper");
		if (!(heatLower >= 0 && heatLower <= 9999)) throw new IllegalArgumentException("Invalid heatLower");
		if (!(heatUpper >= 0 && heatUpper <= 9999)) throw new IllegalArgumentException("Invalid heatUpper");
		EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
		try {
			ByteBuf buf = payload.buffer();
			int start = buf.writerIndex();
			Object base;
			long address;
			if (buf.hasArray()) {
				base = buf.array();
				address = UnsafeHolder.BA_BASE + buf.arrayOffset() + start;
			} else {
				base = null;
				address = buf.memoryAddress() + start;
			}

			// 8 variant bits, 7 container id bits, then the four doubles shifted by 15 bits
			long id = containerId - 1L;
			// Raw bits keep each value exact, so the decoder sees the identical double.
			long levelLowerBits = Double.doubleToRawLongBits(levelLower);
			long levelUpperBits = Double.doubleToRawLongBits(levelUpper);
			long heatLowerBits = Double.doubleToRawLongBits(heatLower);
			long heatUpperBits = Double.doubleToRawLongBits(heatUpper);
			// The id fits in bits 8 to 14 and the first double starts at bit 15. The double's top
			// 15 bits are cut off here and carried into the next word.
			UnsafeHolder.U.putLong(base, address, (long) VARIANT | id << VARIANT_BITS | levelLowerBits << 15);
			// Each following word begins with the 15 high bits left over from the previous double,
			// then holds the next double shifted up by 15.
			UnsafeHolder.U.putLong(base, address + Long.BYTES, (levelLowerBits >>> 49) | (levelUpperBits << 15));
			UnsafeHolder.U.putLong(base, address + 2L * Long.BYTES, (levelUpperBits >>> 49) | (heatLowerBits << 15));
			UnsafeHolder.U.putLong(base, address + 3L * Long.BYTES, (heatLowerBits >>> 49) | (heatUpperBits << 15));
			// The last 15 bits of heatUpper fill bits 0 to 14 of the closing short, and bit 15 is
			// the only padding bit: 8 + 7 + 4 × 64 + 1 = 272 bits, or 34 bytes.
			UnsafeHolder.U.putShort(base, address + 4L * Long.BYTES, (short) (heatUpperBits >>> 49));
			buf.writerIndex(start + BODY_BYTES);
			return payload;
		} catch (Throwable cause) {
			payload.release();
			throw cause;
		}
	}

	static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object base, long address, int index, int length) {
		if (length != BODY_BYTES) throw new DecoderException("Invalid packet length");
		long word0 = UnsafeHolder.U.getLong(base, address);
		long word1 = UnsafeHolder.U.getLong(base, address + Long.BYTES);
		long word2 = UnsafeHolder.U.getLong(base, address + 2L * Long.BYTES);
		long word3 = UnsafeHolder.U.getLong(base, address + 3L * Long.BYTES);
		long word4 = UnsafeHolder.U.getShort(base, address + 4L * Long.BYTES) & 65535L;

		int containerId = (int) (((word0 >>> VARIANT_BITS) & 127L) + 1L);
		// Seven bits decode to ids 1 through 128, so a field value of 100, for example, yields id
		// 101 and is refused here.
		if ((containerId - 1 & 0xFFFFFFFFL) > 99L) throw new DecoderException("Invalid containerId");

		// Reassembles the double from the 49 bits above the header in word0 and the low 15 bits of
		// word1.
		double levelLower = Double.longBitsToDouble((word0 >>> 15) | (word1 << 49));
		// The bits come from the wire, so any value, including NaN or infinity, must pass the same
		// range test as in encode.
		if (!(levelLower >= 0 && levelLower <= 100)) throw new DecoderException("Invalid levelLower");

		double levelUpper = Double.longBitsToDouble((word1 >>> 15) | (word2 << 49));
		if (!(levelUpper >= 0 && levelUpper <= 100)) throw new DecoderException("Invalid levelUpper");

		double heatLower = Double.longBitsToDouble((word2 >>> 15) | (word3 << 49));
		if (!(heatLower >= 0 && heatLower <= 9999)) throw new DecoderException("Invalid heatLower");
		double heatUpper = Double.longBitsToDouble((word3 >>> 15) | (word4 << 49));
		if (!(heatUpper >= 0 && heatUpper <= 9999)) throw new DecoderException("Invalid heatUpper");

		// Bit 15 of the final short is the only unused bit, and it must be clear.
		if (word4 >>> 15 != 0L) throw new DecoderException("Nonzero packet padding");
		// The curve is applied only for a non-spectator server player whose open menu for this id
		// is an auto-control menu over an auto-control block entity; any other case is ignored.
		if (context.player() instanceof ServerPlayer player && !player.isSpectator() &&
				ControlAuthority.openMenu(player, containerId) instanceof MenuRBMKControlAuto menu &&
				menu.blockEntity() instanceof BlockEntityRBMKControlAuto receiver) receiver.setCurve(levelLower, levelUpper, heatLower, heatUpper);
	}
}
