/*
 * Encodes and decodes a 6-byte client event that passes an entity id and appearance flags, with
 * the local player, to the client appearance event. The body packs the tag 24 in 5 bits, the
 * 32-bit entity id and the 8-bit flags. That uses 45 of 48 bits, leaving the top three bits of
 * byte 5 as zero padding.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.world.entity.player.Player;

public final class PlayerAppearanceLayout {
    public static final int VARIANT = 24;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 6;
    public static final int MAX_BODY_BYTES = 6;
    public static final int BODY_BYTES = 6;

    private PlayerAppearanceLayout() {
    }

    public static EncodedPayload encode(int entityId, int flags) {
        // Flags must fit a signed byte. For example, -1 is stored as 0xFF and decodes back to -1,
        // while 200 is rejected here.
        if (flags < Byte.MIN_VALUE || flags > Byte.MAX_VALUE)
            throw new IllegalArgumentException("Invalid flags");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, BODY_BYTES, BODY_BYTES, true, false, false);
        try {
            ByteBuf out = payload.buffer();
            int index = out.writerIndex();
            Object base;
            long address;
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + index;
            } else {
                base = null;
                address = out.memoryAddress() + index;
            }
            long w0 = VARIANT;
            long w1 = entityId;
            long w2 = flags;
            UnsafeHolder.U.putInt(base, address, (int) (w0 | (w1 << VARIANT_BITS)));
            // Bytes 4 and 5 carry entity id bits 27 to 31 in their low five bits and the flags
            // byte in bits 5 to 12.
            UnsafeHolder.U.putShort(base, address + 4, (short) (((w1 >>> 27) & 31L) | ((w2 & 255L) << VARIANT_BITS)));
            out.writerIndex(index + BODY_BYTES);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf in, PayloadHandlerContext context, Object base, long address, int start, int readable) {
        if (readable != BODY_BYTES)
            throw new DecoderException("Invalid packet length");
        long w0 = UnsafeHolder.U.getInt(base, address) & 0xFFFFFFFFL;
        long w1 = UnsafeHolder.U.getShort(base, address + 4) & 65535L;
        int entityId = (int) ((w0 >>> VARIANT_BITS) | (w1 << 27));
        // Casting to byte sign-extends the stored eight bits, which restores the negative values
        // that encode accepts.
        int flags = (byte) (w1 >>> VARIANT_BITS);
        if ((w1 >>> 13) != 0)
            throw new DecoderException("Nonzero packet padding");
        Player player = context.playerOrNull();
        // With no player in the context, a packet that passed validation is dropped without
        // effect.
        if (player == null)
            return;
        ClientPacketEvents.playerAppearance(player, entityId, flags);
    }
}
