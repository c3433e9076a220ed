/*
 * Transfers a print region to the client: two corner positions, a facing, and a list of cells,
 * each a packed position plus a block state. encode first sums the exact body size. It then writes
 * a 17-byte header, followed by a varint cell count and, for each cell, an 8-byte position and a
 * varint block-state registry id. The header holds 3 variant bits, both positions as 64-bit
 * values, a 3-bit direction ordinal and two padding bits. receiveFields reverses this, bounds
 * every read by the body end, and passes the rebuilt arrays to PwrPrintSyncHandlers.open.
 */
package com.selnera.packet.layout;

import com.selnera.items.machine.PwrPrintData;
import com.selnera.items.machine.PwrPrintSyncHandlers;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class PwrPrintLayout {
	public static final int VARIANT = 4;
	public static final int VARIANT_BITS = 3;
	public static final int MIN_BODY_BYTES = 18;
	public static final int MAX_BODY_BYTES = 1048576;
	/**
	 * Cached ordinal table that turns the decoded 3-bit value back into a Direction.
	 */
	private static final Direction[] directionValues = Direction.values();

	static {
		// The wire format reserves three bits for the ordinal and the decoder checks it against
		// this table, so a different constant count would change the format.
		if (directionValues.length != 6) throw new ExceptionInInitializerError("Enum table size changed: direction");
	}

	private PwrPrintLayout() {
	}

	public static EncodedPayload encode(BlockPos min, BlockPos max, Direction direction, PwrPrintData cells) {
		int cellsCount = cells.positions().length;
		if (cellsCount > 2097151) throw new IllegalArgumentException("Invalid cells count");

		// fixed header is 17 bytes: variant, two positions and the direction
		long bits = 8L * (MIN_BODY_BYTES - 1) + 8L * PacketValues.varIntSize(cellsCount);
		// Each cell costs eight bytes plus the varint of its state id. For example, two cells with
		// ids 5 and 300 add 9 + 10 bytes to the 17-byte header and the 1-byte count, 37 bytes in
		// all.
		for (int index = 0; index < cellsCount; index++) {
			bits += Long.BYTES * 8L;
			bits += 8L * PacketValues.varIntSize(Block.BLOCK_STATE_REGISTRY.getId(cells.states()[index]));
		}
		if (bits > MAX_BODY_BYTES * 8L) throw new EncoderException("Packet exceeds frame limit");
		// Every term is a whole number of bytes, so rounding up here leaves the sum unchanged.
		int bodyBytes = (int) ((bits + 7L) >>> 3);
		EncodedPayload payload = EncodedPayload.allocate(PacketFamilySyncValues.TYPE, bodyBytes, MAX_BODY_BYTES, true, false, false);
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

			long minLong = min.asLong();
			long maxLong = max.asLong();
			long directionLong = direction.ordinal();
			UnsafeHolder.U.putLong(base, address, (long) VARIANT | minLong << VARIANT_BITS);
			// The top three bits of min that did not fit in the first word open the second word,
			// and max follows, shifted past them.
			UnsafeHolder.U.putLong(base, address + Long.BYTES, (minLong >>> (Long.SIZE - VARIANT_BITS)) | (maxLong << VARIANT_BITS));
			// The last header byte takes max's top three bits in bits 0 to 2 and the direction
			// ordinal in bits 3 to 5; bits 6 and 7 stay zero.
			UnsafeHolder.U.putByte(base, address + MIN_BODY_BYTES - 1L, (byte) ((maxLong >>> (Long.SIZE - VARIANT_BITS)) | (directionLong << VARIANT_BITS)));
			address += MIN_BODY_BYTES - 1;

			address = PacketValues.putVarInt(base, address, cellsCount);
			for (int index = 0; index < cellsCount; index++) {
				long position = cells.positions()[index];
				UnsafeHolder.U.putLong(base, address, position);
				// The position is written raw, and putVarInt returns the address just past the
				// state id, which becomes the next cell's start.
				address = PacketValues.putVarInt(base, address + Long.BYTES, Block.BLOCK_STATE_REGISTRY.getId(cells.states()[index]));
			}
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

		long word0 = UnsafeHolder.U.getLong(base, base0);
		long word1 = UnsafeHolder.U.getLong(base, base0 + Long.BYTES);
		long word2 = UnsafeHolder.U.getByte(base, base0 + MIN_BODY_BYTES - 1L) & 255L;

		// Each position is rebuilt from the 61 bits above the tag in one word and the three low
		// bits of the next word.
		BlockPos min = BlockPos.of(word0 >>> VARIANT_BITS | (word1 << (Long.SIZE - VARIANT_BITS)));
		BlockPos max = BlockPos.of(word1 >>> VARIANT_BITS | (word2 << (Long.SIZE - VARIANT_BITS)));
		long direction0 = (word2 >>> VARIANT_BITS) & 7L;
		if (direction0 >= directionValues.length) throw new DecoderException("Invalid direction ordinal");

		Direction direction = directionValues[(int) direction0];
		// Bits 6 and 7 of the last header byte are padding and must be clear.
		if (word2 >>> 6 != 0L) throw new DecoderException("Nonzero packet padding");
		base0 += MIN_BODY_BYTES - 1;

		int cellsCount = PacketValues.getVarInt(base, base0, end);
		if ((cellsCount & 0xFFFFFFFFL) > 2097151) throw new DecoderException("Invalid collection count");

		long positions = base0 + PacketValues.varIntSize(cellsCount);
		// Every cell needs at least nine bytes, so a count larger than the remaining body can hold
		// is refused before the arrays are allocated. The product is computed in long, so it
		// cannot overflow.
		if (end - positions < cellsCount * (Long.BYTES + 1L)) throw new DecoderException("Truncated packet collection");
		long[] cellPositions = new long[cellsCount];
		BlockState[] cellStates = new BlockState[cellsCount];
		for (int cellIndex = 0; cellIndex < cellsCount; cellIndex++) {
			// The earlier check covers only the minimum cell size, and longer state varints can
			// still use up the body, so each position read is bounded again.
			if (end - positions < Long.BYTES) throw new DecoderException("Truncated packet fields");
			long position = UnsafeHolder.U.getLong(base, positions);
			int stateId = PacketValues.getVarInt(base, positions + Long.BYTES, end);
			positions += Long.BYTES + PacketValues.varIntSize(stateId);
			cellPositions[cellIndex] = position;
			cellStates[cellIndex] = PwrPrintSyncHandlers.state(stateId);
		}
		// The cursor must land exactly on the body end, leaving no unread bytes.
		if (end != positions) throw new DecoderException("Unexpected packet tail");
		PwrPrintSyncHandlers.open(min, max, direction, cellPositions, cellStates);
	}
}
