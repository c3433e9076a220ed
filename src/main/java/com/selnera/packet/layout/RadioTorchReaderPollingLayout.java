/*
 * Packs and applies a two-byte control packet that sets polling on a radio torch reader reached
 * through an open menu. encode writes the variant, the zero-based container id and the flag as one
 * short. receiveFields unpacks those same bits and, on the server, hands the flag to the reader
 * tile.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTorchReader;
import com.selnera.inventory.container.RadioReaderMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTorchReaderPollingLayout {
	public static final int VARIANT = 113;
	public static final int VARIANT_BITS = 8;
	public static final int MIN_BODY_BYTES = 2;
	public static final int MAX_BODY_BYTES = 2;
	public static final int BODY_BYTES = 2;

	private RadioTorchReaderPollingLayout() {
	}

	public static EncodedPayload encode(int containerId, boolean polling) {
		// The subtraction and unsigned mask accept only 1 to 100. An id of 0 becomes 0xFFFFFFFF
		// and any negative id becomes a huge unsigned value, so both fail just as 101 does.
		if (((containerId - 1) & 0xFFFF_FFFFL) > 99) {
			throw new IllegalArgumentException("Invalid containerId");
		}
		EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
		try {
			ByteBuf target = encoded.buffer();
			int start = target.writerIndex();
			Object targetBase;
			long targetOffset;
			if (target.hasArray()) {
				targetBase = target.array();
				targetOffset = UnsafeHolder.BA_BASE + target.arrayOffset() + start;
			} else {
				targetBase = null;
				targetOffset = target.memoryAddress() + start;
			}
			// For example, containerId 5 with polling true gives 113 | 4<<8 | 1<<15 = 33905.
			long source = containerId - 1;
			long polled = polling ? 1 : 0;
			// Variant in the low byte, containerId - 1 in bits 8-14, polling flag in bit 15
			long root = VARIANT | (source << 8) | (polled << 15);
			UnsafeHolder.U.putShort(targetBase, targetOffset, (short) root);
			target.writerIndex(start + BODY_BYTES);
			return encoded;
		} catch (Throwable thrown) {
			encoded.release();
			throw thrown;
		}
	}

	static void receiveFields(ByteBuf recordBuf, PayloadHandlerContext ctx, Object sourceBase, long sourceOffset, int bodyStart, int bodyLength) {
		if (bodyLength != BODY_BYTES) {
			throw new DecoderException("Invalid packet length");
		}
		long source = UnsafeHolder.U.getShort(sourceBase, sourceOffset) & 0xFFFFL;
		// Seven bits can hold up to 127, so 100 to 127 are rejected. The value 33905 decodes to 4,
		// which is container id 5, with bit 15 set.
		long wireContainerId = (source >>> 8) & 0x7FL;
		if (wireContainerId > 99) {
			throw new DecoderException("Invalid containerId");
		}
		int containerId = (int) (wireContainerId + 1);
		boolean polling = (source >>> 15) != 0;
		// Packets are dropped without error if they come from a spectator or a non-server player,
		// or if the container does not resolve to a reader menu backed by a radio torch reader.
		if (ctx.player() instanceof ServerPlayer player && !player.isSpectator()
				&& ControlAuthority.openMenu(player, containerId) instanceof RadioReaderMenu menu
				&& menu.reader() instanceof TileEntityRadioTorchReader tile) {
			tile.setPolling(polling);
		}
	}
}
