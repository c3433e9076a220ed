/*
 * Packs a block-dust burst (int state id, three double coordinates, an int count and a double
 * motion) into a fixed 41-byte bit-packed body and restores it on receipt. The restored values go
 * to BurstEffects.blockDustBurst. Doubles travel as raw IEEE bit patterns, so every value, NaN
 * payloads included, comes back bit-for-bit. encode and receiveFields share the same word
 * boundaries, so a field moved in one method has to move in the other.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class BlockDustBurstLayout {
    public static final int VARIANT = 15;

    public static final int VARIANT_BITS = 5;

    public static final int MIN_BODY_BYTES = 41;

    public static final int MAX_BODY_BYTES = 41;

    public static final int BODY_BYTES = 41;

    private BlockDustBurstLayout() {
    }

    public static EncodedPayload encode(int stateId, double x, double y, double z, int count, double motion) {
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
            long valueStateId = stateId;
            long valueX = Double.doubleToRawLongBits(x);
            long valueY = Double.doubleToRawLongBits(y);
            long valueZ = Double.doubleToRawLongBits(z);
            long valueCount = count;
            long valueMotion = Double.doubleToRawLongBits(motion);
            long packedOpcodes = 15L;
            // Layout, low bit first: 5-bit tag, stateId at 5–36, x at 37–100, y at 101–164, z at
            // 165–228, count at 229–260 and motion at 261–324. 325 bits fill 41 bytes with 3
            // padding bits. Each 64-bit field is split as 27 low bits in one word and 37 high bits
            // in the next.
            long payloadValue0 = (valueStateId & 0xffff_ffffL) << 5;
            long payloadValue1 = valueX << 37;
            UnsafeHolder.U.putLong(base, address, packedOpcodes | payloadValue0 | payloadValue1);
            long payloadValue2 = valueY << 37;
            UnsafeHolder.U.putLong(base, address + 8L, valueX >>> 27 | payloadValue2);
            long payloadValue3 = valueZ << 37;
            UnsafeHolder.U.putLong(base, address + 16L, valueY >>> 27 | payloadValue3);
            long payloadValue4 = valueCount << 37;
            UnsafeHolder.U.putLong(base, address + 24L, valueZ >>> 27 | payloadValue4);
            long payloadValue5 = valueMotion << 5;
            // count contributes only its top 5 bits here; the mask removes sign-extension ones for
            // a negative count. motion starts at bit 5, so its low 59 bits fit in this word.
            UnsafeHolder.U.putLong(base, address + 32L, valueCount >>> 27 & 31L | payloadValue5);
            // The top 5 bits of motion go in the last byte, so the value is 0–31 and the cast
            // loses nothing.
            UnsafeHolder.U.putByte(base, address + 40L, (byte) (valueMotion >>> 59));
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
        long packedWord2 = UnsafeHolder.U.getLong(base, address + 16L);
        long packedWord3 = UnsafeHolder.U.getLong(base, address + 24L);
        long packedWord4 = UnsafeHolder.U.getLong(base, address + 32L);
        long packedWord5 = Byte.toUnsignedLong(UnsafeHolder.U.getByte(base, address + 40L));
        int stateId = (int) (packedWord0 >>> 5);
        // Each double is rebuilt by OR-ing the 27 bits above bit 37 of one word with the next word
        // shifted up 27; bits above 64 fall off.
        double x = Double.longBitsToDouble((packedWord0 >>> 37) | (packedWord1 << 27));
        double y = Double.longBitsToDouble((packedWord1 >>> 37) | (packedWord2 << 27));
        double z = Double.longBitsToDouble((packedWord2 >>> 37) | (packedWord3 << 27));
        int count = (int) ((packedWord3 >>> 37) | (packedWord4 << 27));
        // motion is the inverse of the split: 59 bits from word4 above bit 5, plus 5 bits from the
        // trailing byte shifted to bits 59–63.
        double motion = Double.longBitsToDouble((packedWord4 >>> 5) | (packedWord5 << 59));
        // Bits 5–7 of the last byte are padding and must be zero.
        if (packedWord5 >>> 5 != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        BurstEffects.blockDustBurst(stateId, x, y, z, count, motion);
    }

}
