/*
 * Packs and applies a two-byte control packet that turns a radio torch receiver's custom map flag
 * on or off through an open menu. encode writes the variant, the zero-based container id and the
 * flag as one short. receiveFields reverses that and, on the server, passes the flag to the
 * receiver tile.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTorchReceiver;
import com.selnera.inventory.container.RadioTorchMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTorchReceiverCustomMapLayout {
	public static final int VARIANT = 112;
	public static final int VARIANT_BITS = 8;
	public static final int MIN_BODY_BYTES = 2;
	public static final int MAX_BODY_BYTES = 2;
	public static final int BODY_BYTES = 2;

	private RadioTorchReceiverCustomMapLayout() {
	}

	public static EncodedPayload encode(int containerId, boolean customMap) {
		// Accepts only ids 1 to 100. An id of 0 wraps to 0xFFFFFFFF and negative ids to other
		// large unsigned values, so both are rejected.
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
			// For example, containerId 3 with customMap false gives 112 | 2<<8 = 624, with bit 15
			// clear.
			long source = containerId - 1;
			long map = customMap ? 1 : 0;
			// Variant in the low byte, containerId - 1 in bits 8-14, custom map flag in bit 15
			long root = VARIANT | (source << 8) | (map << 15);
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
		// The seven id bits allow up to 127, so 100 to 127 are refused. The value 624 decodes to
		// 2, which is container id 3, with customMap false.
		long wireContainerId = (source >>> 8) & 0x7FL;
		if (wireContainerId > 99) {
			throw new DecoderException("Invalid containerId");
		}
		int containerId = (int) (wireContainerId + 1);
		boolean customMap = (source >>> 15) != 0;
		// The packet is ignored without error if it comes from a spectator or a non-server player,
		// or if the container is not a radio torch menu whose radio is a receiver.
		if (ctx.player() instanceof ServerPlayer player && !player.isSpectator()
				&& ControlAuthority.openMenu(player, containerId) instanceof RadioTorchMenu menu
				&& menu.radio() instanceof TileEntityRadioTorchReceiver tile) {
			tile.setCustomMap(customMap);
		}
	}
}
