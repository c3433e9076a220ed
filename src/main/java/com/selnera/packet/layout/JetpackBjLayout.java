/*
 * Sends one int, playerId, in a fixed 5-byte body and passes it on the receiving side to
 * ClientPacketEvents.jetpackBj along with the local player. The 40 bits are: a 5-bit variant,
 * playerId at bits 5 to 36, and 3 zero padding bits.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.world.entity.player.Player;

public final class JetpackBjLayout {
    public static final int VARIANT = 8;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 5;
    public static final int MAX_BODY_BYTES = MIN_BODY_BYTES;
    public static final int BODY_BYTES = 5;

    private JetpackBjLayout() {
    }

    public static EncodedPayload encode(int playerId) {
        EncodedPayload encodedPayload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, 5, MAX_BODY_BYTES, true, false, false);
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
            long playerIdBits = playerId;
            // The int holds the variant and playerId's low 27 bits; the cast drops the rest, which
            // the byte write below carries.
            UnsafeHolder.U.putInt(address_obj, address, (int) (VARIANT | (playerIdBits << VARIANT_BITS)));
            // playerId's top 5 bits go to bits 0 to 4 of byte 4; negative ids survive because only
            // the shift and mask matter.
            UnsafeHolder.U.putByte(address_obj, address + 4L, (byte) ((playerIdBits >>> 27) & ((1L << VARIANT_BITS) - 1L)));
            payload.writerIndex(startIndex + 5);
            return encodedPayload;
        } catch (Throwable throwable) {
            encodedPayload.release();
            throw throwable;
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object address_obj, long address, int payloadStart, int payloadLength) {
        if (payloadLength != 5) throw new DecoderException("Invalid packet length");
        long word0 = UnsafeHolder.U.getInt(address_obj, address) & 0xFFFFFFFFL; long word1 = UnsafeHolder.U.getByte(address_obj, address + 4L) & 0xFFL;
        // word1 << 27 restores the top 5 bits above the 27 taken from word0, and the int cast
        // restores the sign.
        int playerId = (int) ((word0 >>> VARIANT_BITS) | (word1 << 27));
        // Bits 5 to 7 of the last byte are padding and must be zero.
        if (word1 >>> VARIANT_BITS != 0L) throw new DecoderException("Nonzero packet padding");
        Player player = context.playerOrNull();
        // The packet is validated even when there is no player, and is then dropped.
        if (player == null) return;
        ClientPacketEvents.jetpackBj(player, playerId);
    }
}
