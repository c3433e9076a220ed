/*
 * Packs a block-destroy effect (x, y, z and a state id, all ints) into a fixed 17-byte bit-packed
 * body and unpacks it again on receipt. The unpacked values go to BurstEffects.blockDestroy.
 * encode writes straight into the payload buffer with Unsafe, addressing either the heap array or
 * direct memory. receiveFields reads the same words back from a base/address pair that points at
 * the body start, so both methods must keep identical bit positions.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class BlockDestroyLayout {
    public static final int VARIANT = 16;

    public static final int VARIANT_BITS = 5;

    public static final int MIN_BODY_BYTES = 17;

    public static final int MAX_BODY_BYTES = 17;

    public static final int BODY_BYTES = 17;

    private BlockDestroyLayout() {
    }

    public static EncodedPayload encode(int x, int y, int z, int stateId) {
        var payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, BODY_BYTES, MAX_BODY_BYTES, true, false, false);
        boolean ok = false;
        try {
            var buf = payload.buffer();
            int writerIndex = buf.writerIndex();
            long address;
            Object base;
            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + writerIndex;
            } else {
                base = null;
                address = buf.memoryAddress() + writerIndex;
            }
            long valueX = x;
            long valueY = y;
            long valueZ = z;
            long valueStateId = stateId;
            long packedOpcodes = 16L;
            // Layout, low bit first: 5-bit tag, x at bits 5–36, y at 37–68, z at 69–100 and
            // stateId at 101–132. 133 bits round up to 17 bytes, leaving 3 padding bits. Masking x
            // and z keeps sign extension from spilling into the next field.
            long payloadValue0 = (valueX & 0xffff_ffffL) << 5;
            long payloadValue1 = valueY << 37;
            UnsafeHolder.U.putLong(base, address, packedOpcodes | payloadValue0 | payloadValue1);
            long payloadValue2 = (valueZ & 0xffff_ffffL) << 5;
            long payloadValue3 = valueStateId << 37;
            // This puts the top 5 bits of y in the low bits of the second word. The mask strips
            // the ones that >>> shifts down from a sign-extended negative y.
            UnsafeHolder.U.putLong(base, address + 8L, valueY >>> 27 & 31L | payloadValue2 | payloadValue3);
            UnsafeHolder.U.putByte(base, address + 16L, (byte) (valueStateId >>> 27 & 31L));
            buf.writerIndex(writerIndex + BODY_BYTES);
            ok = true;
            return payload;
        } finally {
            if (!ok) {
                payload.release();
            }
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object base, long address, int start, int bodyBytes) {
        if (bodyBytes != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long packedWord0 = UnsafeHolder.U.getLong(base, address);
        long packedWord1 = UnsafeHolder.U.getLong(base, address + 8L);
        long packedWord2 = Byte.toUnsignedLong(UnsafeHolder.U.getByte(base, address + 16L));
        int x = (int) (packedWord0 >>> 5);
        // y straddles both words. For y = -1, word0 bits 37–63 hold 27 ones and word1's low 5 bits
        // hold 31, so the OR cast to int gives 0xffffffff, which is -1.
        int y = (int) ((packedWord0 >>> 37) | (packedWord1 << 27));
        int z = (int) (packedWord1 >>> 5);
        int stateId = (int) ((packedWord1 >>> 37) | (packedWord2 << 27));
        // The top 3 bits of the last byte are padding; any set bit there rejects the packet.
        if (packedWord2 >>> 5 != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        BurstEffects.blockDestroy(x, y, z, stateId);
    }

}
