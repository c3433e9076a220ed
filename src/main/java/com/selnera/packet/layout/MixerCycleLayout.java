/*
 * Packs a container id into a two-byte body and, on receipt, unpacks and checks it, then asks the
 * mixer behind that open menu to cycle its recipe. encode writes one 16-bit word: VARIANT in the
 * low 8 bits, containerId minus one in bits 8 to 14, and bit 15 left zero. receiveFields undoes
 * that split and rejects any word the encoder could not have produced.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineMixer;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class MixerCycleLayout {
	public static final int VARIANT = 59;
	public static final int VARIANT_BITS = 8;
	public static final int MIN_BODY_BYTES = 2;
	public static final int MAX_BODY_BYTES = 2;
	public static final int BODY_BYTES = 2;

	private MixerCycleLayout() {}

	public static EncodedPayload encode(int containerId) {
		// The unsigned compare accepts only ids 1 to 100. Id 0 becomes 0xFFFFFFFF after the
		// subtraction and fails, and so does any negative id.
		if (((containerId - 1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
		EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 2, 2, false, false, false);
		try {
			ByteBuf buf = payload.buffer();
			final int start = buf.writerIndex();
			final Object ba;
			final long pa;
			// Heap buffers are addressed as the backing array plus base, offset and start. Direct
			// buffers pass a null object and an absolute address to Unsafe.
			if (buf.hasArray()) {
				ba = buf.array();
				pa = UnsafeHolder.BA_BASE + buf.arrayOffset() + start;
			} else {
				ba = null;
				pa = buf.memoryAddress() + start;
			}
			final long idBits = (containerId - 1L);
			// Example: containerId 100 gives idBits 99 and the word 99 << 8 | 59 = 25403.
			UnsafeHolder.U.putShort(ba,pa, (short) (VARIANT | idBits << VARIANT_BITS));
			buf.writerIndex(start + BODY_BYTES);
			return payload;
		} catch (Throwable t) {
			// The buffer is released before rethrowing, so a failed encode does not leave it
			// allocated.
			payload.release();
			throw t;
		}
	}

	static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object ba, long pa, int start, int length) {
		if (length != BODY_BYTES) throw new DecoderException("Invalid packet length");
		final long word = UnsafeHolder.U.getShort(ba,pa) & 65535L;
		final long idBits = (word >>> VARIANT_BITS) & 127L;
		// Seven bits can hold up to 127, so values 100 to 127 are rejected here to keep the range
		// the encoder enforces.
		if (idBits > 99L) throw new DecoderException("Invalid containerId");
		final int containerId = (int)(idBits + 1L);
		final long padv = word >>> 15;
		if (padv != 0L) throw new DecoderException("Nonzero packet padding");
		// Nothing happens, and no error is raised, for a non-server or spectating player, an id
		// that opens no block-entity menu, or a menu whose block entity is not a mixer.
		if (context.player() instanceof ServerPlayer player && !player.isSpectator() && ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu && menu.blockEntity() instanceof TileEntityMachineMixer mixer) mixer.cycleRecipe();
	}
}
