/*
 * Carries a ghost-filter change from client to server: a 6-byte header (8-bit variant tag, 7-bit
 * container id, 32-bit slot, one padding bit), followed by an item stack. encode writes the header
 * through Unsafe directly into the payload buffer and then appends the stack with the item stream
 * codec. receiveFields reads in the same order and checks the length, padding and tail before it
 * applies the filter.
 */
package com.selnera.packet.layout;

import com.selnera.blockentity.GhostFilters;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketBuffers;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class GhostFilterStackLayout {
	public static final int VARIANT = 128;
	public static final int VARIANT_BITS = 8;
	public static final int MIN_BODY_BYTES = 7;
	public static final int MAX_BODY_BYTES = 32767;

	private GhostFilterStackLayout() {}

	public static EncodedPayload encode(int containerId, int slot, ItemStack stack) {
		// Accepts only 1..100. Subtracting 1 and masking to unsigned turns 0 into 4294967295, so 0
		// and anything above 100 both fail, and containerId - 1 always fits the 7-bit field.
		if (((long) containerId - 1 & 0xFFFFFFFFL) > 99) {
			throw new IllegalArgumentException("Invalid containerId");
		}
		var payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false, false, true);
		try {
			var buf = payload.buffer();
			Object base;
			long at;
			int start = buf.writerIndex();
			// Heap buffers are addressed as array base plus offset, and direct buffers by absolute
			// address with a null base, so the same Unsafe calls serve both.
			if (buf.hasArray()) {
				base = buf.array();
				at = UnsafeHolder.BA_BASE + buf.arrayOffset() + start;
			} else {
				base = null;
				at = buf.memoryAddress() + start;
			}
			var codec = PacketBuffers.registry(buf, false);
			// 8-bit variant tag, 7-bit containerId - 1, then the 32-bit slot spilling into the next short
			long w0 = (long) VARIANT | ((long) containerId - 1) << 8 | (long) slot << 15;
			long w1 = (long) slot >>> 17 & 0x7FFFL;
			// Example: containerId 3 and slot 5 give w0 = 128 | 2 << 8 | 5 << 15 = 164480 and w1 =
			// 0. Only the low 32 bits of w0 are stored, and slot bits 17..31 go into the short.
			UnsafeHolder.U.putInt(base, at, (int) w0);
			UnsafeHolder.U.putShort(base, at + 4, (short) w1);
			// The stack codec writes at the writer index, so the index must first move past the 6
			// header bytes.
			buf.writerIndex(start + 6);
			ItemStack.OPTIONAL_STREAM_CODEC.encode(codec, stack);
			return payload;
		} catch (Throwable t) {
			payload.release();
			throw t;
		}
	}

	static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object base, long at, int start, int len) {
		// len includes the tag byte: 6 header bytes plus at least one byte for the stack.
		if (len < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
		var codec = PacketBuffers.registry(buf, context);
		// Reading from at + 1 skips the tag. The int holds the id and slot bits 0..24, and the
		// next byte holds slot bits 25..31 plus one padding bit. For example, w0 = 642 gives id 2
		// (containerId 3) and slot 5.
		long w0 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, at + 1));
		long w1 = UnsafeHolder.U.getByte(base, at + 5) & 0xFFL;
		long id = w0 & 0x7F;
		if (id > 99) {
			throw new DecoderException("Invalid containerId");
		}
		int containerId = (int) (id + 1);
		int slot = (int) (w0 >>> 7 | w1 << 25);
		if ((w1 >>> 7) != 0) {
			throw new DecoderException("Nonzero packet padding");
		}
		buf.readerIndex(start + 6);
		var stack = ItemStack.OPTIONAL_STREAM_CODEC.decode(codec);
		if (buf.readerIndex() != start + len) {
			throw new DecoderException("Unexpected packet tail");
		}
		// The decoded stack is applied only for a non-spectator server player whose menu for
		// containerId is a BlockEntityMenu over a GhostFilters block entity; otherwise it is
		// dropped.
		if (context.player() instanceof ServerPlayer player && !player.isSpectator() &&
				ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu &&
				menu.blockEntity() instanceof GhostFilters receiver) receiver.putFilter(slot, stack);
	}
}
