/*
 * Carries a recipe name chosen in a container menu to the server's PUREX machine. encode writes a
 * two-byte header holding an 8-bit variant tag and the container id minus one. It follows this
 * with a varint byte count and the recipe's UTF-8 bytes. receiveFields checks each field against
 * the remaining length, then hands the recipe to the machine behind the player's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachinePUREX;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import net.minecraft.server.level.ServerPlayer;

public final class PurexRecipeLayout {
	public static final int VARIANT = 60;
	public static final int VARIANT_BITS = 8;
	public static final int MIN_BODY_BYTES = 3;
	public static final int MAX_BODY_BYTES = 32767;

	private PurexRecipeLayout() {
	}

	public static EncodedPayload encode(int containerId, String recipe) {
		int textLength = PacketValues.utf8Length(recipe, 2097151, 2097151);
		// Storing the id minus one and comparing it unsigned accepts exactly 1 to 100. Id 0
		// becomes -1, which reads as 4294967295 and is rejected, and 101 is rejected as well.
		int containerId0 = containerId - 1;
		if ((containerId0 & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");

		// The body is two header bytes, the varint prefix and the text, so an empty recipe gives 2
		// + 1 + 0 = 3, the minimum body.
		long length = (long) MIN_BODY_BYTES - 1L + PacketValues.varIntSize(textLength) + textLength;
		if (length > MAX_BODY_BYTES) throw new EncoderException("Packet exceeds frame limit");
		int bodyBytes = (int) length;
		EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, bodyBytes, MAX_BODY_BYTES, false, false, false);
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

			long containerLong = containerId0;
			// The stored id is at most 99 and fits in seven bits, landing in bits 8 to 14, so bit
			// 15 stays zero as padding.
			UnsafeHolder.U.putShort(base, address, (short) (VARIANT | containerLong << VARIANT_BITS));
			PacketValues.putUtf8(base, address + 2L, recipe, textLength);
			buf.writerIndex(start + bodyBytes);
			return payload;
		} catch (Throwable cause) {
			payload.release();
			throw cause;
		}
	}

	static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object base, long address, int index, int length) {
		if (length < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
		long base0 = address;
		long end = base0 + length;

		long word0 = UnsafeHolder.U.getByte(base, base0 + 1L) & 255L;
		long containerId0 = word0 & 127L;
		// Seven bits can carry values up to 127, so 100 to 127 must be refused here.
		if (containerId0 > 99L) throw new DecoderException("Invalid containerId");
		int containerId = (int) (containerId0 + 1L);
		if (word0 >>> 7 != 0L) throw new DecoderException("Nonzero packet padding");

		int textLength = PacketValues.getVarInt(base, base0 + 2L, end);
		long text = base0 + 2L + PacketValues.varIntSize(textLength);
		// The unsigned comparison also rejects a negative decoded length, and the second test
		// keeps the text inside the body.
		if ((textLength & 0xFFFFFFFFL) > 2097151L || textLength > end - text) throw new DecoderException("Invalid text length");

		String recipe = PacketValues.getUtf8(base, text, textLength, 2097151);
		text += textLength;
		if (end != text) throw new DecoderException("Unexpected packet tail");
		// The recipe is applied only for a non-spectator server player whose open menu for this id
		// belongs to a PUREX machine; in any other case the packet is dropped without an error.
		if (context.player() instanceof ServerPlayer player && !player.isSpectator() &&
				ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu &&
				menu.blockEntity() instanceof TileEntityMachinePUREX receiver) receiver.selectRecipe(recipe);
	}
}
