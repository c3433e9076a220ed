/*
 * Carries a radio torch reader's eight channel and name string pairs from client to server. encode
 * sizes the body first, then writes a two-byte header with the variant and the zero-based
 * container id, followed by each slot's channel and then its name. receiveFields reads the fields
 * back in that same order and rejects bad lengths, a set padding bit or trailing bytes. Only after
 * the whole body has parsed does it write all sixteen strings into the reader tile. Lines supplies
 * the strings by slot.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTorchReader;
import com.selnera.inventory.container.RadioReaderMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTorchReaderSettingsLayout {
	public static final int VARIANT = 108;
	public static final int VARIANT_BITS = 8;
	/**
	 * 18 is the smallest body: the 2-byte header plus sixteen one-byte length prefixes for empty
	 * strings.
	 */
	public static final int MIN_BODY_BYTES = 18;
	public static final int MAX_BODY_BYTES = 1314;

	private RadioTorchReaderSettingsLayout() {
	}

	public static EncodedPayload encode(int containerId, Lines lines) {
		// Accepts container ids 1 to 100 only, because 0 and negative ids wrap to large unsigned
		// values and fail.
		if (((containerId - 1) & 0xFFFF_FFFFL) > 99) {
			throw new IllegalArgumentException("Invalid containerId");
		}
		// The size is counted in bits, starting from the 16-bit header. Each string adds its
		// length-prefix size plus its byte length, both times eight. The limits passed here (60
		// and 15 for channels, 100 and 25 for names) are the same ones the decoder enforces.
		long bits = 16;
		for (int slot = 0; slot < 8; slot++) {
			int channel = PacketValues.utf8Length(lines.channel(slot), 60, 15);
			bits += (long) PacketValues.varIntSize(channel) * 8L + (long) channel * 8L;
			int name = PacketValues.utf8Length(lines.name(slot), 100, 25);
			bits += (long) PacketValues.varIntSize(name) * 8L + (long) name * 8L;
		}
		// Every term is a whole number of bytes, so rounding up never adds padding. With all
		// sixteen strings empty this gives (144 + 7) >>> 3 = 18 bytes.
		int bodyBytes = (int) ((bits + 7) >>> 3);
		EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyControls.TYPE, bodyBytes, MAX_BODY_BYTES, false, false, false);
		try {
			ByteBuf target = encoded.buffer();
			int start = target.writerIndex();
			Object targetBase;
			long targetOffset;
			// The start is resolved to either a heap array offset or a direct memory address, so
			// the raw Unsafe writes below work for both kinds of buffer.
			if (target.hasArray()) {
				targetBase = target.array();
				targetOffset = UnsafeHolder.BA_BASE + target.arrayOffset() + start;
			} else {
				targetBase = null;
				targetOffset = target.memoryAddress() + start;
			}
			long source = containerId - 1;
			// Variant in the low byte, containerId - 1 in bits 8-14
			long root = VARIANT | (source << 8);
			UnsafeHolder.U.putShort(targetBase, targetOffset, (short) root);
			// putUtf8 advances cursor past each prefix and string it writes. writerIndex is then
			// set from the precomputed bodyBytes, so the sizing loop above and these writes must
			// cover the same fields in the same order.
			long cursor = targetOffset + 2;
			for (int slot = 0; slot < 8; slot++) {
				cursor = PacketValues.putUtf8(targetBase, cursor, lines.channel(slot));
				cursor = PacketValues.putUtf8(targetBase, cursor, lines.name(slot));
			}
			target.writerIndex(start + bodyBytes);
			return encoded;
		} catch (Throwable thrown) {
			encoded.release();
			throw thrown;
		}
	}

	static void receiveFields(ByteBuf recordBuf, PayloadHandlerContext ctx, Object sourceBase, long sourceOffset, int bodyStart, int bodyLength) {
		// Only the lower bound is checked here. The exact length is enforced field by field and by
		// the tail check at the end.
		if (bodyLength < MIN_BODY_BYTES) {
			throw new DecoderException("Invalid packet length");
		}
		long cursor = sourceOffset;
		long limit = sourceOffset + bodyLength;
		// Reads only the second header byte, which holds the container id in its low seven bits
		// and the padding bit above them. The variant byte is not read again here.
		long source = UnsafeHolder.U.getByte(sourceBase, cursor + 1) & 0xFFL;
		long wireContainerId = source & 0x7FL;
		if (wireContainerId > 99) {
			throw new DecoderException("Invalid containerId");
		}
		int containerId = (int) (wireContainerId + 1);
		if ((source >>> 7) != 0) {
			throw new DecoderException("Nonzero packet padding");
		}
		cursor += 2;
		int length;
		String channel0;
		String name0;
		String channel1;
		String name1;
		String channel2;
		String name2;
		String channel3;
		String name3;
		String channel4;
		String name4;
		String channel5;
		String name5;
		String channel6;
		String name6;
		String channel7;
		String name7;
		// Each of the sixteen fields follows the same steps. Decode the length prefix and step
		// past it. Require the length, viewed unsigned so a negative value fails, to be within the
		// field's cap and to fit in the bytes left before limit. Then decode the string and step
		// past it. Channels use 60 and 15, and names use 100 and 25, matching encode.
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 60 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		channel0 = PacketValues.getUtf8(sourceBase, cursor, length, 15);
		cursor += length;
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 100 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		name0 = PacketValues.getUtf8(sourceBase, cursor, length, 25);
		cursor += length;
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 60 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		channel1 = PacketValues.getUtf8(sourceBase, cursor, length, 15);
		cursor += length;
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 100 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		name1 = PacketValues.getUtf8(sourceBase, cursor, length, 25);
		cursor += length;
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 60 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		channel2 = PacketValues.getUtf8(sourceBase, cursor, length, 15);
		cursor += length;
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 100 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		name2 = PacketValues.getUtf8(sourceBase, cursor, length, 25);
		cursor += length;
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 60 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		channel3 = PacketValues.getUtf8(sourceBase, cursor, length, 15);
		cursor += length;
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 100 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		name3 = PacketValues.getUtf8(sourceBase, cursor, length, 25);
		cursor += length;
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 60 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		channel4 = PacketValues.getUtf8(sourceBase, cursor, length, 15);
		cursor += length;
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 100 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		name4 = PacketValues.getUtf8(sourceBase, cursor, length, 25);
		cursor += length;
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 60 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		channel5 = PacketValues.getUtf8(sourceBase, cursor, length, 15);
		cursor += length;
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 100 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		name5 = PacketValues.getUtf8(sourceBase, cursor, length, 25);
		cursor += length;
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 60 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		channel6 = PacketValues.getUtf8(sourceBase, cursor, length, 15);
		cursor += length;
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 100 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		name6 = PacketValues.getUtf8(sourceBase, cursor, length, 25);
		cursor += length;
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 60 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		channel7 = PacketValues.getUtf8(sourceBase, cursor, length, 15);
		cursor += length;
		length = PacketValues.getVarInt(sourceBase, cursor, limit);
		cursor += PacketValues.varIntSize(length);
		if ((length & 0xFFFF_FFFFL) > 100 || length > limit - cursor) {
			throw new DecoderException("Invalid text length");
		}
		name7 = PacketValues.getUtf8(sourceBase, cursor, length, 25);
		cursor += length;
		// Bytes left over after the sixteenth string are rejected, so the body length must match
		// its fields exactly.
		if (limit != cursor) {
			throw new DecoderException("Unexpected packet tail");
		}
		// All strings are decoded before this check, so a malformed packet changes nothing. A
		// valid one is still dropped silently if it comes from a spectator or a non-server player,
		// or if the container is not a reader menu backed by a radio torch reader.
		if (ctx.player() instanceof ServerPlayer player && !player.isSpectator()
				&& ControlAuthority.openMenu(player, containerId) instanceof RadioReaderMenu menu
				&& menu.reader() instanceof TileEntityRadioTorchReader tile) {
			tile.setChannel(0, channel0);
			tile.setName(0, name0);
			tile.setChannel(1, channel1);
			tile.setName(1, name1);
			tile.setChannel(2, channel2);
			tile.setName(2, name2);
			tile.setChannel(3, channel3);
			tile.setName(3, name3);
			tile.setChannel(4, channel4);
			tile.setName(4, name4);
			tile.setChannel(5, channel5);
			tile.setName(5, name5);
			tile.setChannel(6, channel6);
			tile.setName(6, name6);
			tile.setChannel(7, channel7);
			tile.setName(7, name7);
		}
	}

	/**
	 * encode asks this for the channel and name of each slot from 0 to 7, once for sizing and
	 * again for writing, so both calls for a slot must return the same strings.
	 */
	public interface Lines {
		String channel(int slot);

		String name(int slot);
	}
}
