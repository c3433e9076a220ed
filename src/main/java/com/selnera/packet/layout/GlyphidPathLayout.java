/*
 * Sends a glyphid path to the client. A 21-byte header holds the entity id, the next node index
 * and the target block position; after it come a varint node count and 16 bytes per node. encode
 * packs the five ints behind a 5-bit variant tag with Unsafe and then streams the nodes.
 * receiveFields checks the length, padding and count, unpacks the nodes into a flat x,y,z array
 * plus a parallel cost array, and calls ClientPacketEvents.glyphidPath.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.world.level.pathfinder.Path;

public final class GlyphidPathLayout {
	public static final int VARIANT = 5;
	public static final int VARIANT_BITS = 5;
	public static final int MIN_BODY_BYTES = 22;
	/**
	 * 2072 = 21 header bytes + a 2-byte varint for 128 + 128 x 16 node bytes; the minimum of 22 is
	 * the header plus a 1-byte varint for zero.
	 */
	public static final int MAX_BODY_BYTES = 2072;

	private GlyphidPathLayout() {}

	public static EncodedPayload encode(int entityId, int nextIndex, int targetX, int targetY, int targetZ, Path nodes) {
		// A null path is sent as zero nodes, and a path longer than 128 nodes is cut to its first
		// 128.
		int nodesCount = nodes == null ? 0 : Math.min(nodes.getNodeCount(), 128);
		if (nodesCount > 128) {
			throw new IllegalArgumentException("Invalid nodes count");
		}
		int len = 21 + PacketValues.varIntSize(nodesCount) + 16 * nodesCount;
		var payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, len, MAX_BODY_BYTES, true, false, false);
		try {
			var buf = payload.buffer();
			Object base;
			long at;
			int start = buf.writerIndex();
			if (buf.hasArray()) {
				base = buf.array();
				at = UnsafeHolder.BA_BASE + buf.arrayOffset() + start;
			} else {
				base = null;
				at = buf.memoryAddress() + start;
			}
			long entityIdBits = (long) entityId;
			long nextIndexBits = (long) nextIndex;
			long targetXBits = (long) targetX;
			long targetYBits = (long) targetY;
			long targetZBits = (long) targetZ;
			// Five 32-bit ints after the 5-bit tag use 165 bits, so 21 bytes leave 3 padding bits.
			// Ints are masked to unsigned before shifting so their sign bits cannot spill into the
			// next field.
			long w0 = (long) VARIANT | (entityIdBits & 0xFFFFFFFFL) << 5 | nextIndexBits << 37;
			long w1 = nextIndexBits >>> 27 & 0x1FL | (targetXBits & 0xFFFFFFFFL) << 5 | targetYBits << 37;
			long w2 = targetYBits >>> 3 & 0x1FFFFFFFL | (targetZBits & 0xFFFFFFFFL) << 29;
			UnsafeHolder.U.putLong(base, at, w0);
			UnsafeHolder.U.putLong(base, at + 8, w1);
			// w2 is written at offset 13 and overlaps bytes 13..15 of w1. Both words hold targetY
			// bits 3..26 there: byte 13 starts at bit 104 and targetY starts at bit 101, hence the
			// >>> 3 and the 29-bit mask.
			UnsafeHolder.U.putLong(base, at + 13, w2);
			// putVarInt returns the address just past the count, which is where the node records
			// begin.
			at = PacketValues.putVarInt(base, at + 21, nodesCount);
			for (int index = 0; index < nodesCount; index++) {
				long x = nodes.getNode(index).x;
				long y = nodes.getNode(index).y;
				long z = nodes.getNode(index).z;
				long f = Float.floatToRawIntBits(nodes.getNode(index).f);
				// A node record holds x and y in one long, then z and the cost's float bits in the
				// next. x and z are masked so their sign bits do not overwrite the upper half.
				long ww0 = x & 0xFFFFFFFFL | y << 32;
				long ww1 = z & 0xFFFFFFFFL | f << 32;
				UnsafeHolder.U.putLong(base, at, ww0);
				UnsafeHolder.U.putLong(base, at + 8, ww1);
				at += 16;
			}
			buf.writerIndex(start + len);
			return payload;
		} catch (Throwable t) {
			payload.release();
			throw t;
		}
	}

	static void receiveFields(ByteBuf buf, PayloadHandlerContext _context, Object base, long at, int _start, int len) {
		if (len < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
		// scan walks the body by address, and end bounds both the varint read and the tail check.
		long scan = at;
		long end = scan + len;
		long w0 = UnsafeHolder.U.getLong(base, scan);
		long w1 = UnsafeHolder.U.getLong(base, scan + 8);
		long w2 = UnsafeHolder.U.getLong(base, scan + 13);
		int entityID = (int) (w0 >>> 5);
		int nextIndex = (int) (w0 >>> 37 | w1 << 27);
		int targetX = (int) (w1 >>> 5);
		// The low 27 bits of targetY come from the top of w1 and its high 5 bits from bits 24..28
		// of w2. The int cast drops the targetZ bits above them.
		int targetY = (int) (w1 >>> 37 | w2 >>> 24 << 27);
		int targetZ = (int) (w2 >>> 29);
		if ((w2 >>> 61) != 0) {
			throw new DecoderException("Nonzero packet padding");
		}
		scan += 21;
		int nodesCount = PacketValues.getVarInt(base, scan, end);
		// The unsigned comparison also rejects negative counts from a malformed varint.
		if (Integer.toUnsignedLong(nodesCount) > 128) {
			throw new DecoderException("Invalid collection count");
		}
		scan += PacketValues.varIntSize(nodesCount);
		// The remaining bytes must be exactly one 16-byte record per node, which keeps every read
		// in the loop inside the body.
		if (16L * nodesCount != end - scan) {
			throw new DecoderException("Invalid packet tail length");
		}
		// Node i occupies indices 3 * i to 3 * i + 2, and its cost is at costs[i].
		int[] nodes = new int[nodesCount * 3];
		float[] costs = new float[nodesCount];
		for (int index = 0; index < nodesCount; index++) {
			long ww0 = UnsafeHolder.U.getLong(base, scan);
			long ww1 = UnsafeHolder.U.getLong(base, scan + 8);
			int x = (int) (ww0);
			int y = (int) (ww0 >>> 32);
			int z = (int) (ww1);
			float cost = Float.intBitsToFloat((int) (ww1 >>> 32));
			nodes[3 * index +0] = x;
			nodes[3 * index +1] = y;
			nodes[3 * index +2] = z;
			costs[index] = cost;
			scan += 16;
		}
		ClientPacketEvents.glyphidPath(entityID, nextIndex, targetX, targetY, targetZ, nodes, costs);
	}
}
