/*
 * Encodes and decodes the two-byte packet that reports a crane key press or release to the server.
 * The short holds a 5-bit variant in bits 0–4, the key ordinal in bits 5–7 and the pressed flag in
 * bit 8; bits 9–15 must be zero. receiveFields maps the ordinal back through the enum table and
 * passes key and flag to ServerActions.craneKey for a ServerPlayer sender.
 */
package com.selnera.packet.layout;

import com.selnera.handler.EnumCraneKey;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class CraneKeyLayout {
    public static final int VARIANT = 5;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;
    /**
     * Enum table indexed by the decoded ordinal.
     */
    private static final EnumCraneKey[] keyValues = EnumCraneKey.VALUES;

    static {
        // The decoder accepts only ordinals 0–4, so a change in the enum's size fails class
        // initialization instead of misdecoding keys.
        if (keyValues.length != 5) throw new ExceptionInInitializerError("Enum table size changed: key");
    }

    private CraneKeyLayout() {
    }

    public static EncodedPayload encode(final EnumCraneKey key, final boolean pressed) {
        final EncodedPayload payload = EncodedPayload.allocate(PacketFamilyServerActions.TYPE, 2, 2, false, false, false);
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
            // A null key throws here inside the try, so the payload is still released.
            final long keyBits = (long) key.ordinal();
            // Example: key ordinal 2 with pressed true gives 5 | 2 << 5 | 1 << 8 = 325.
            final long pressedBits = pressed ? 1L : 0L;
            // 5-bit variant, 3-bit key ordinal, then the pressed flag
            UnsafeHolder.U.putShort(base, address, (short) (VARIANT | keyBits << VARIANT_BITS | pressedBits << 8));
            buf.writerIndex(start + 2);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(final ByteBuf decodedBuffer, final PayloadHandlerContext context, final Object base, final long address, final int start, final int bodyBytes) {
        if (bodyBytes != 2) throw new DecoderException("Invalid packet length");
        long word = (long) UnsafeHolder.U.getShort(base, address) & 0xFFFFL;
        final long keyBits = (word >>> VARIANT_BITS) & 7L;
        // Ordinals 5–7 fit in three bits but have no matching enum value.
        if (keyBits >= 5L) throw new DecoderException("Invalid key ordinal");
        final EnumCraneKey key = keyValues[(int) keyBits];
        final boolean pressed = ((word >>> 8) & 1L) != 0L;
        // For 325, shifting right 9 gives 0, so the word passes.
        if ((word >>> 9) != 0L) throw new DecoderException("Nonzero packet padding");
        if (!(context.player() instanceof ServerPlayer player)) return;
        // Only the ServerPlayer check runs before the action is dispatched.
        ServerActions.craneKey(player, key, pressed);
    }

}
