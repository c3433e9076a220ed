/*
 * Encodes and decodes the one-byte packet that sends the server an open-held flag. Bits 0–4 carry
 * the variant, bit 5 the flag, and bits 6–7 must be zero. receiveFields passes the flag to
 * ServerActions.crateOpenHeld for a ServerPlayer sender.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class CrateOpenHeldLayout {
    public static final int VARIANT = 4;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 1;
    public static final int MAX_BODY_BYTES = 1;
    public static final int BODY_BYTES = 1;

    private CrateOpenHeldLayout() {
    }

    public static EncodedPayload encode(final boolean openHeld) {
        final EncodedPayload payload = EncodedPayload.allocate(PacketFamilyServerActions.TYPE, 1, 1, false, false, false);
        try {
            final ByteBuf buf = payload.buffer();
            final int start = buf.writerIndex();
            final Object base;
            final long address;
            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + (long) buf.arrayOffset() + (long) start;
            } else {
                base = null;
                address = buf.memoryAddress() + (long) start;
            }
            // Example: true gives 4 | 1 << 5 = 36, while false leaves just 4.
            final long openHeldBits = openHeld ? 1L : 0L;
            // 5-bit variant followed by the flag bit
            UnsafeHolder.U.putByte(base, address, (byte) (VARIANT | openHeldBits << VARIANT_BITS));
            // The byte was stored through Unsafe, so the writer index is advanced by hand.
            buf.writerIndex(start + 1);
            return payload;
        } catch (Throwable t) {
            // Frees the buffer on failure before rethrowing.
            payload.release();
            throw t;
        }
    }

    static void receiveFields(final ByteBuf decodedBuffer, final PayloadHandlerContext context, final Object base, final long address, final int start, final int bodyBytes) {
        if (bodyBytes != 1) throw new DecoderException("Invalid packet length");
        // Masking with 0xFF undoes the byte's sign extension, so the shifts below see only bits
        // 0–7.
        long word = (long) UnsafeHolder.U.getByte(base, address) & 0xFFL;
        final boolean openHeld = ((word >>> VARIANT_BITS) & 1L) != 0L;
        // Rejects any set bit 6 or 7; 36 >>> 6 is 0, so it passes.
        if ((word >>> 6) != 0L) throw new DecoderException("Nonzero packet padding");
        if (!(context.player() instanceof ServerPlayer player)) return;
        ServerActions.crateOpenHeld(player, openHeld);
    }

}
