/*
 * Encodes and decodes a 13-byte client event that mirrors shield, max shield, reputation and three
 * toggles into the local player's state. The body is filled exactly: tag 31 in bits 0 to 4, shield
 * at bit 5, maxShield at bit 37, reputation at bit 69, and the backpack, HUD and magnet flags at
 * bits 101 to 103. That is 104 bits in all, so there is no padding to check. Two 8-byte accesses
 * at offsets 0 and 5 cover all 13 bytes.
 */
package com.selnera.packet.layout;

import com.selnera.extprop.PlayerState;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.world.entity.player.Player;

public final class PlayerPropsLayout {
    public static final int VARIANT = 31;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 13;
    public static final int MAX_BODY_BYTES = 13;
    public static final int BODY_BYTES = 13;

    private PlayerPropsLayout() {
    }

    public static EncodedPayload encode(float shield, float maxShield, int reputation, boolean enableBackpack, boolean enableHUD, boolean enableMagnet) {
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
            long w1 = Float.floatToRawIntBits(shield);
            long w2 = Float.floatToRawIntBits(maxShield);
            long w3 = reputation;
            long w4 = enableBackpack ? 1L : 0L;
            long w5 = enableHUD ? 1L : 0L;
            long w6 = enableMagnet ? 1L : 0L;
            UnsafeHolder.U.putLong(base, address, w0 | ((w1 & 0xFFFFFFFFL) << VARIANT_BITS) | (w2 << 37));
            // the second word overlaps bytes 5..7 of the first and rewrites the same maxShield bits there
            UnsafeHolder.U.putLong(base, address + 5, ((w2 >>> 3) & 536870911L) | ((w3 & 0xFFFFFFFFL) << 29) | (w4 << 61) | (w5 << 62) | (w6 << 63));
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
        long w0 = UnsafeHolder.U.getLong(base, address);
        long w1 = UnsafeHolder.U.getLong(base, address + 5);
        float shield = Float.intBitsToFloat((int) (w0 >>> VARIANT_BITS));
        // maxShield bits 0 to 26 come from the top of w0. Bits 27 to 31 come from w1 bits 24 to
        // 28, which are body bits 64 to 68.
        float maxShield = Float.intBitsToFloat((int) ((w0 >>> 37) | ((w1 >>> 24) << 27)));
        // The int cast keeps word bits 29 to 60 and drops the flag bits above them.
        int reputation = (int) (w1 >>> 29);
        boolean enableBackpack = ((w1 >>> 61) & 1) != 0;
        boolean enableHUD = ((w1 >>> 62) & 1) != 0;
        boolean enableMagnet = (w1 >>> 63) != 0;
        Player player = context.playerOrNull();
        // Without a player in the context, the decoded values are discarded.
        if (player == null)
            return;
        PlayerState.acceptMirror(player, shield, maxShield, reputation, enableBackpack, enableHUD, enableMagnet);
    }
}
