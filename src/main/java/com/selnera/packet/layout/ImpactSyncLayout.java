/*
 * Carries two floats, fire and dust, in a fixed 9-byte body and passes them on the receiving side
 * to ClientPacketEvents.impactSync for the local player. The 72 bits are: a 5-bit variant, fire's
 * raw bits at 5 to 36, dust's raw bits at 37 to 68, and 3 zero padding bits.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.world.entity.player.Player;

public final class ImpactSyncLayout {
    public static final int VARIANT = 22;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 9;
    public static final int MAX_BODY_BYTES = MIN_BODY_BYTES;
    public static final int BODY_BYTES = 9;

    private ImpactSyncLayout() {
    }

    public static EncodedPayload encode(float fire, float dust) {
        EncodedPayload encodedPayload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, 9, MAX_BODY_BYTES, true, false, false);
        try {
            ByteBuf payload = encodedPayload.buffer();
            int startIndex = payload.writerIndex();
            Object address_obj;
            long address;
            if (payload.hasArray()) {
                address_obj = payload.array();
                address = UnsafeHolder.BA_BASE + payload.arrayOffset() + startIndex;
            } else {
                address_obj = null;
                address = payload.memoryAddress() + startIndex;
            }
            long fireBits = Float.floatToRawIntBits(fire); long dustBits = Float.floatToRawIntBits(dust);
            // fire is masked to 32 bits so that sign extension of its int bits does not spill into
            // dust; dust's low 27 bits fill the top of the long.
            UnsafeHolder.U.putLong(address_obj, address, VARIANT | ((fireBits & 0xFFFFFFFFL) << VARIANT_BITS) | (dustBits << 37));
            // The last byte holds dust's top 5 bits, and its upper 3 bits stay zero.
            UnsafeHolder.U.putByte(address_obj, address + 8L, (byte) ((dustBits >>> 27) & ((1L << VARIANT_BITS) - 1L)));
            payload.writerIndex(startIndex + 9);
            return encodedPayload;
        } catch (Throwable throwable) {
            encodedPayload.release();
            throw throwable;
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object address_obj, long address, int payloadStart, int payloadLength) {
        if (payloadLength != 9) throw new DecoderException("Invalid packet length");
        long word0 = UnsafeHolder.U.getLong(address_obj, address); long word1 = UnsafeHolder.U.getByte(address_obj, address + 8L) & 0xFFL;
        // Raw bit patterns are used both ways, so NaN payloads and negative zero arrive unchanged.
        float fire = Float.intBitsToFloat((int) (word0 >>> VARIANT_BITS));
        float dust = Float.intBitsToFloat((int) ((word0 >>> 37) | (word1 << 27)));
        // Bits 5 to 7 of the ninth byte are padding and must be zero.
        if (word1 >>> VARIANT_BITS != 0L) throw new DecoderException("Nonzero packet padding");
        Player player = context.playerOrNull();
        // The values are validated even when no player is present, and only then dropped.
        if (player == null) return;
        ClientPacketEvents.impactSync(player, fire, dust);
    }
}
