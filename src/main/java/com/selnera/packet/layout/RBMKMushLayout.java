/*
 * Encodes and decodes a 29-byte client event carrying a position and a scale for an RBMK mush
 * effect. The body packs a 5-bit variant, three raw 64-bit doubles and a raw 32-bit float, 229
 * bits in all, into four long writes, the last overlapping the third. receiveFields undoes the
 * same shifts and requires the three top padding bits to be zero. It then hands the values to
 * ClientPacketEvents when a player is available.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.world.entity.player.Player;

public final class RBMKMushLayout {

    public static final int VARIANT = 15;

    public static final int VARIANT_BITS = 5;

    public static final int MIN_BODY_BYTES = 29;

    public static final int MAX_BODY_BYTES = 29;

    public static final int BODY_BYTES = 29;

    private RBMKMushLayout() {
    }

    public static EncodedPayload encode(double x, double y, double z, float scale) {
        EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyClientEvents.TYPE,
                BODY_BYTES,
                MAX_BODY_BYTES,
                true,
                false,
                false);
        try {
            ByteBuf buffer = payload.buffer();
            final int startIndex = buffer.writerIndex();
            Object base;
            long address;
            if (buffer.hasArray()) {
                base = buffer.array();
                address = UnsafeHolder.BA_BASE + buffer.arrayOffset() + startIndex;
            } else {
                base = null;
                address = buffer.memoryAddress() + startIndex;
            }
            long xBits = Double.doubleToRawLongBits(x);
            long yBits = Double.doubleToRawLongBits(y);
            long zBits = Double.doubleToRawLongBits(z);
            long scaleBits = Integer.toUnsignedLong(Float.floatToRawIntBits(scale));
            // Each double is shifted up 5 bits, so its low 59 bits fill one word and its top 5
            // bits open the next.
            long firstWord = (VARIANT) | ((xBits) << 5);
            long secondWord = (xBits >>> 59) | ((yBits) << 5);
            long thirdWord = (yBits >>> 59) | ((zBits) << 5);
            // Written at byte 21, this word starts at body bit 168, where z bit 35 lies because z
            // starts at bit 133. So bits 0 to 28 hold z bits 35 to 63, bits 29 to 60 hold the
            // scale, and bits 61 to 63 are padding.
            long lastWord = (zBits >>> 35) | ((scaleBits) << 29);
            UnsafeHolder.U.putLong(base, address, firstWord);
            UnsafeHolder.U.putLong(base, address + 8, secondWord);
            UnsafeHolder.U.putLong(base, address + 16, thirdWord);
            // overlaps the previous word so the body ends exactly at byte 29
            UnsafeHolder.U.putLong(base, address + 21, lastWord);
            buffer.writerIndex(startIndex + BODY_BYTES);
            return payload;
        } catch (Throwable thrown) {
            payload.release();
            throw thrown;
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext ctx,
            Object base, long address, int startIndex, int bytes) {
        if (bytes != BODY_BYTES)
            throw new DecoderException("Invalid packet length");
        long firstWord = UnsafeHolder.U.getLong(base, address);
        long secondWord = UnsafeHolder.U.getLong(base, address + 8);
        long thirdWord = UnsafeHolder.U.getLong(base, address + 16);
        long lastWord = UnsafeHolder.U.getLong(base, address + 21);
        double x = Double.longBitsToDouble((firstWord >>> 5)
                | (secondWord << 59));
        double y = Double.longBitsToDouble((secondWord >>> 5)
                | (thirdWord << 59));
        // Only z bits 59 to 63 come from the last word; they sit at its bits 24 to 28, since its
        // bit 0 is z bit 35.
        double z = Double.longBitsToDouble((thirdWord >>> 5)
                | ((lastWord >>> 24) << 59));
        // The int cast keeps bits 29 to 60, the raw float bits.
        float scale = Float.intBitsToFloat(((int) (lastWord >>> 29)));
        if ((lastWord >>> 61) != 0)
            throw new DecoderException("Nonzero packet padding");
        // Without a player the event is dropped.
        Player player = ctx.playerOrNull();
        if (player == null)
            return;
        ClientPacketEvents.effectRBMKMush(player, x, y, z, scale);
    }
}
