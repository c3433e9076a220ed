/*
 * Encodes and decodes a 13-byte effect message that carries an entity id, a non-negative block
 * state id and a non-negative amount behind a 5-bit variant tag. encode writes two 8-byte words,
 * the second starting at byte 5, so bytes 5 to 7 are written twice. receiveFields reads the same
 * two overlapping words and hands the decoded values to DetailEffects.sweat.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.DetailEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class SweatLayout {

    public static final int VARIANT = 21;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 13;
    public static final int MAX_BODY_BYTES = MIN_BODY_BYTES;
    public static final int BODY_BYTES = MIN_BODY_BYTES;

    private SweatLayout() {}

    public static EncodedPayload encode(int entity, int block, int amount) {
        // block and amount must be non-negative because only their 31 value bits are stored.
        if (block < 0) throw new IllegalArgumentException("Invalid stateId");
        if (amount < 0) throw new IllegalArgumentException("Invalid count");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, BODY_BYTES, MAX_BODY_BYTES, true, false, false);
        try {
            ByteBuf out = payload.buffer();
            int index = out.writerIndex();
            Object base; long address;
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + index;
            } else {
                base = null;
                address = out.memoryAddress() + index;
            }
            long cursor = address; long entityRaw = entity; long blockRaw = block; long amountRaw = amount; long packed;
            // Masking keeps a negative entity id to 32 bits so it cannot spill into the block
            // bits; the int cast in receiveFields restores the sign.
            packed = entityRaw & 0xffff_ffffL;
            packed = packed << 5;
            packed = packed | VARIANT;
            // Bits 37 to 63 of the first word hold block bits 0 to 26.
            packed = packed | (blockRaw << 37);
            UnsafeHolder.U.putLong(base, cursor, packed);
            // the second word overlaps the first, starting at byte 5
            cursor += 5L;
            // Shifting block down by 3 puts block bits 27 to 30 in bits 24 to 27 of this word,
            // which is where receiveFields looks for them; amount fills bits 28 to 58.
            packed = blockRaw >>> 3;
            packed = packed | (amountRaw << 28);
            UnsafeHolder.U.putLong(base, cursor, packed);
            cursor += Long.BYTES;
            out.writerIndex(index + BODY_BYTES);
            return payload;
        } catch (Throwable fault) {
            payload.release();
            throw fault;
        }
    }

    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long cursor, int index, int bodyLength) {
        if (bodyLength != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long blockLow; long core; long tail; int entity; int block; int amount; core = UnsafeHolder.U.getLong(base, cursor);
        cursor += 5L;
        tail = UnsafeHolder.U.getLong(base, cursor);
        cursor += Long.BYTES;
        entity = (int) (core >>> 5);
        blockLow = (core >>> 37);
        // Example: entity 7, block 1 and amount 2 give core = 245 + 2^37 and tail = 2 << 28, which
        // decode back to 7, 1 and 2.
        block = (int) (blockLow | ((tail >>> 24 & 0xfL) << 27));
        amount = (int) ((tail >>> 28) & 0x7fff_ffffL);
        // The top 5 bits of the second word are padding and must be clear.
        if ((tail >>> 59) != 0) throw new DecoderException("Nonzero packet padding");

        DetailEffects.sweat(entity, block, amount);
    }
}
