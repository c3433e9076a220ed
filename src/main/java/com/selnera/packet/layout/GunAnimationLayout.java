/*
 * Packs five ints for a gun animation behind a 5-bit variant tag into a fixed 21-byte body and
 * unpacks them for ClientPacketEvents.gunAnimation. encode builds three longs and writes them
 * through Unsafe. receiveFields reads the same longs from the same offsets and checks the three
 * padding bits at the end.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class GunAnimationLayout {
	public static final int VARIANT = 0;
	public static final int VARIANT_BITS = 5;
	public static final int MIN_BODY_BYTES = 21;
	public static final int MAX_BODY_BYTES = 21;
	public static final int BODY_BYTES = 21;

	private GunAnimationLayout() {}

	public static EncodedPayload encode(int type, int receiverIndex, int itemIndex, int sentSlot, int sentItem) {
		var payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, BODY_BYTES, MAX_BODY_BYTES, true, false, false);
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
			long typeBits = (long) type;
			long receiverIndexBits = (long) receiverIndex;
			long itemIndexBits = (long) itemIndex;
			long sentSlotBits = (long) sentSlot;
			long sentItemBits = (long) sentItem;
			// Bits used: tag 0..4, type 5..36, receiverIndex 37..68, itemIndex 69..100, sentSlot
			// 101..132, sentItem 133..164. The masks stop negative ints from spilling sign bits
			// into later fields.
			long w0 = (long) VARIANT | (typeBits & 0xFFFFFFFFL) << 5 | receiverIndexBits << 37;
			long w1 = receiverIndexBits >>> 27 & 0x1FL | (itemIndexBits & 0xFFFFFFFFL) << 5 | sentSlotBits << 37;
			long w2 = sentSlotBits >>> 3 & 0x1FFFFFFFL | (sentItemBits & 0xFFFFFFFFL) << 29;
			UnsafeHolder.U.putLong(base, at, w0);
			UnsafeHolder.U.putLong(base, at + 8, w1);
			// Offset 13 overlaps the last three bytes of w1, and both words carry sentSlot bits
			// 3..26 there. Byte 13 begins at bit 104, three bits into sentSlot, hence the >>> 3
			// and the 29-bit mask.
			UnsafeHolder.U.putLong(base, at + 13, w2);
			buf.writerIndex(start + BODY_BYTES);
			return payload;
		} catch (Throwable t) {
			payload.release();
			throw t;
		}
	}

	static void receiveFields(ByteBuf buf, PayloadHandlerContext _context, Object base, long at, int _start, int len) {
		if (len != BODY_BYTES) throw new DecoderException("Invalid packet length");
		long w0 = UnsafeHolder.U.getLong(base, at);
		long w1 = UnsafeHolder.U.getLong(base, at + 8);
		long w2 = UnsafeHolder.U.getLong(base, at + 13);
		int type = (int) (w0 >>> 5);
		int receiverIndex = (int) (w0 >>> 37 | w1 << 27);
		int itemIndex = (int) (w1 >>> 5);
		// sentSlot takes 27 bits from the top of w1 and its top 5 bits from bits 24..28 of w2.
		int sentSlot = (int) (w1 >>> 37 | w2 >>> 24 << 27);
		int sentItem = (int) (w2 >>> 29);
		// The top three bits of w2 are bits 165..167 of the body, which are padding.
		if ((w2 >>> 61) != 0) {
			throw new DecoderException("Nonzero packet padding");
		}
		ClientPacketEvents.gunAnimation(type, receiverIndex, itemIndex, sentSlot, sentItem);
	}
}
