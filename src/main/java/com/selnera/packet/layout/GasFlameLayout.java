/*
 * Serializes a gas flame event (a position, a motion vector and a scale) into a fixed 53-byte
 * client event packet and replays it on the receiving side. The 5-bit variant is followed by six
 * doubles and one float as raw IEEE bits packed back to back. That makes 421 bits in all and
 * leaves 3 zero padding bits at the top. encode spreads the values over seven 8-byte words.
 * receiveFields reads the same words, splices each value back from two neighbours, checks the
 * padding and passes the result to ClientPacketEvents.gasFlame.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.world.entity.player.Player;

public final class GasFlameLayout {
    public static final int VARIANT = 6;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 53;
    public static final int MAX_BODY_BYTES = 53;
    public static final int BODY_BYTES = 53;
    private GasFlameLayout() {}

    public static EncodedPayload encode(double x, double y, double z, double motionX, double motionY, double motionZ, float scale) {
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, BODY_BYTES, BODY_BYTES, true, false, false);
        try {
            ByteBuf out = payload.buffer();
            int at = out.writerIndex();
            final Object base;
            final long address;
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + at;
            } else {
                base = null;
                address = out.memoryAddress() + at;
            }
            // Raw bit conversion keeps each double exactly as given, NaN payloads included.
            final long value0 = Double.doubleToRawLongBits(x);
            final long value1 = Double.doubleToRawLongBits(y);
            final long value2 = Double.doubleToRawLongBits(z);
            final long value3 = Double.doubleToRawLongBits(motionX);
            final long value4 = Double.doubleToRawLongBits(motionY);
            final long value5 = Double.doubleToRawLongBits(motionZ);
            final long value6 = Float.floatToRawIntBits(scale);
            // Each word carries the top 5 bits of one value in its low bits and the low 59 bits of
            // the next value above them. The first word has the variant in those low bits instead.
            UnsafeHolder.U.putLong(base, address, VARIANT | ((value0 & ((1L << 59) - 1L)) << 5));
            UnsafeHolder.U.putLong(base, address + 8L, (value0 >>> 59) | ((value1 & ((1L << 59) - 1L)) << 5));
            UnsafeHolder.U.putLong(base, address + 16L, (value1 >>> 59) | ((value2 & ((1L << 59) - 1L)) << 5));
            UnsafeHolder.U.putLong(base, address + 24L, (value2 >>> 59) | ((value3 & ((1L << 59) - 1L)) << 5));
            UnsafeHolder.U.putLong(base, address + 32L, (value3 >>> 59) | ((value4 & ((1L << 59) - 1L)) << 5));
            UnsafeHolder.U.putLong(base, address + 40L, (value4 >>> 59) | ((value5 & ((1L << 59) - 1L)) << 5));
            // last word overlaps the previous one by three bytes and rewrites them with the same motionZ bits
            UnsafeHolder.U.putLong(base, address + 45L, (value5 >>> 35) | ((value6 & 4294967295L) << 29));
            out.writerIndex(at + BODY_BYTES);
            return payload;
        } catch (Throwable failure) {
            payload.release();
            throw failure;
        }
    }
    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long address, int at, int len) {
        if (len != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        final long word0 = UnsafeHolder.U.getLong(base, address);
        final long word1 = UnsafeHolder.U.getLong(base, address + 8L);
        final long word2 = UnsafeHolder.U.getLong(base, address + 16L);
        final long word3 = UnsafeHolder.U.getLong(base, address + 24L);
        final long word4 = UnsafeHolder.U.getLong(base, address + 32L);
        final long word5 = UnsafeHolder.U.getLong(base, address + 40L);
        final long word6 = UnsafeHolder.U.getLong(base, address + 45L);
        final double value0 = Double.longBitsToDouble((word0 >>> 5) | ((word1 & ((1L << 5) - 1L)) << 59));
        final double value1 = Double.longBitsToDouble((word1 >>> 5) | ((word2 & ((1L << 5) - 1L)) << 59));
        final double value2 = Double.longBitsToDouble((word2 >>> 5) | ((word3 & ((1L << 5) - 1L)) << 59));
        final double value3 = Double.longBitsToDouble((word3 >>> 5) | ((word4 & ((1L << 5) - 1L)) << 59));
        final double value4 = Double.longBitsToDouble((word4 >>> 5) | ((word5 & ((1L << 5) - 1L)) << 59));
        // motionZ bits 0-58 come from word5 and bits 59-63 from word6 bits 24-28, since word6 bit
        // b holds motionZ bit 35 + b.
        final double value5 = Double.longBitsToDouble((word5 >>> 5) | ((word6 >>> 24) << 59));
        // Bits 29-60 of word6 are the scale, and the int cast drops the padding bits above them.
        final float value6 = Float.intBitsToFloat((int)(word6 >>> 29));
        if (((word6 >>> 61) & ((1L << 3) - 1L)) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // Padding is checked before this point, so malformed packets throw even when there is no
        // player. With no player the event is dropped.
        final Player player = ctx.playerOrNull();
        if (player == null) {
            return;
        }
        ClientPacketEvents.gasFlame(player, value0, value1, value2, value3, value4, value5, value6);
    }

}
