/*
 * Carries a purchase request (container id and offer index) in a fixed 6-byte body and, on a
 * server, hands it to ServerActions.bobmazonPurchase. The container id travels as containerId - 1
 * in 7 bits, and both sides restrict it to 1–100. The offer index is a full 32-bit int split
 * across an int word and a trailing short.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class BobmazonPurchaseLayout {
    public static final int VARIANT = 2;

    public static final int VARIANT_BITS = 5;

    public static final int MIN_BODY_BYTES = 6;

    public static final int MAX_BODY_BYTES = 6;

    public static final int BODY_BYTES = 6;

    private BobmazonPurchaseLayout() {
    }

    public static EncodedPayload encode(int containerId, int offerIndex) {
        long unsignedOperand0;
        long unsignedVarInt0;
        // The unsigned subtract maps the accepted range 1–100 to 0–99. A containerId of 0 becomes
        // 4294967295 and 101 becomes 100, so both fail the check below.
        unsignedOperand0 = containerId - 1 & 0xffff_ffffL;
        unsignedVarInt0 = unsignedOperand0;
        if (unsignedVarInt0 > 99) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        var payload = EncodedPayload.allocate(PacketFamilyServerActions.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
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
            long valueContainerId = unsignedVarInt0;
            long valueOfferIndex = offerIndex;
            long packedOpcodes = 2L;
            // Layout, low bit first: 5-bit tag, containerId at 5–11 and offerIndex at 12–43, for
            // 44 bits in 6 bytes. The int cast keeps only the low 20 bits of offerIndex in the
            // first word.
            long payloadValue0 = (valueContainerId & 0xffff_ffffL) << 5;
            long payloadValue1 = (valueOfferIndex & 0xffff_ffffL) << 12;
            UnsafeHolder.U.putInt(base, address, (int) (packedOpcodes | payloadValue0 | payloadValue1));
            // The remaining top 12 bits of offerIndex go into the short; the mask clears
            // sign-extension ones.
            UnsafeHolder.U.putShort(base, address + 4L, (short) (valueOfferIndex >>> 20 & 4095L));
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
        long packedWord0 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, address));
        long packedWord1 = Short.toUnsignedLong(UnsafeHolder.U.getShort(base, address + 4L));
        // Seven bits can hold up to 127, so values 100–127 are rejected here before the +1
        // restores the 1–100 range.
        long unsignedOperand0 = packedWord0 >>> 5 & 0x7f;
        long unsignedVarInt0;
        unsignedVarInt0 = unsignedOperand0;
        if (unsignedVarInt0 > 99) {
            throw new DecoderException("Invalid containerId");
        }
        int containerId = (int) (unsignedVarInt0 + 1);
        int offerIndex = (int) ((packedWord0 >>> 12) | (packedWord1 << 20));
        // The top 4 bits of the short are padding and must be zero.
        if (packedWord1 >>> 12 != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // Contexts without a ServerPlayer drop the request without any error.
        if (context.player() instanceof ServerPlayer player) {
            ServerActions.bobmazonPurchase(player, containerId, offerIndex);
            return;
        }
    }

}
