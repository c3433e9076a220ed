/*
 * Packs a container id, a 2-bit operator, a 32-bit value and a 1-bit reference into a fixed 6-byte
 * server-action packet, and unpacks it for ServerActions.designatorCoordinates. After the 5-bit
 * variant the stream holds containerId - 1 in 7 bits, then operator, value, reference and one
 * padding bit, 48 bits in all. encode splits the stream into an int at offset 0 and a short at
 * offset 4, and receiveFields reads those same two pieces back. Both methods apply the same range
 * checks to each field.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class DesignatorCoordinatesLayout {

    public static final int VARIANT = 6;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 6;
    public static final int MAX_BODY_BYTES = 6;
    public static final int BODY_BYTES = 6;

    private DesignatorCoordinatesLayout() {}

    public static EncodedPayload encode(
        int containerId,
        int operator,
        int value,
        int reference
    ) {
        // Unsigned compares turn negative inputs into huge values. That limits containerId to
        // 1..100, operator to 0..2 and reference to 0..1, while value may be any int.
        if ((containerId - 1 & 0xFFFFFFFFL) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        if ((operator & 0xFFFFFFFFL) > 2L) {
            throw new IllegalArgumentException("Invalid operator");
        }
        if ((reference & 0xFFFFFFFFL) > 1L) {
            throw new IllegalArgumentException("Invalid reference");
        }

        EncodedPayload payload = EncodedPayload.allocate(
            PacketFamilyServerActions.TYPE,
            BODY_BYTES,
            MAX_BODY_BYTES,
            false,
            false,
            false
        );
        try {
            ByteBuf heap = payload.buffer();
            int start = heap.writerIndex();
            Object base;
            long addr;
            if (heap.hasArray()) {
                base = heap.array();
                addr = UnsafeHolder.BA_BASE + heap.arrayOffset() + start;
            } else {
                base = null;
                addr = heap.memoryAddress() + start;
            }

            long f0 = containerId - 1L;
            long f1 = operator;
            long f2 = value;
            long f3 = reference;

            long w0 = 0;
            w0 |= VARIANT;
            w0 |= f0 << VARIANT_BITS;
            w0 |= f1 << (VARIANT_BITS + 7);
            // Value starts at bit 14, and bits pushed above 31, including any sign extension, are
            // cut by the int cast below. For example, containerId 3, operator 1, value 5 and
            // reference 1 give 6 | 2 << 5 | 1 << 12 | 5 << 14 = 86086.
            w0 |= f2 << (VARIANT_BITS + 7 + 2);

            UnsafeHolder.U.putInt(base, addr, (int) w0);
            long w1 = 0;
            // Value bits 18 to 31 fill the short's low 14 bits. The 0x3FFF mask strips the sign
            // extension of a negative value so it cannot reach the reference or padding bit.
            w1 |= f2 >>> (32 - (VARIANT_BITS + 7 + 2)) & 0x3FFFL;
            // Reference sits at bit 14 and bit 15 stays padding; in the example, w1 is 1 << 14 =
            // 16384.
            w1 |= f3 << 14;
            UnsafeHolder.U.putShort(base, addr + 4, (short) w1);

            heap.writerIndex(start + BODY_BYTES);
            return payload;
        } catch (Throwable fill) {
            payload.release();
            throw fill;
        }
    }

    @SuppressWarnings("deprecation")
    static void receiveFields(
        ByteBuf heap,
        PayloadHandlerContext ctx,
        Object base,
        long addr,
        int start,
        int n
    ) {
        if (n != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long w0, w1;
        // Both reads are masked so the shifts below see unsigned values.
        w0 = UnsafeHolder.U.getInt(base, addr) & 0xFFFFFFFFL;
        w1 = UnsafeHolder.U.getShort(base, addr + 4) & 0xFFFFL;

        long containerIdRaw =
            (w0 >>> VARIANT_BITS) & 0x7FL;
        if (containerIdRaw > 99) {
            throw new DecoderException("Invalid containerId");
        }
        int containerId = (int) (1 + containerIdRaw);
        long operatorRaw =
            (w0 >>> (VARIANT_BITS + 7)) & 3L;
        // A 2-bit field can hold 3, which is not a valid operator.
        if (operatorRaw > 2) {
            throw new DecoderException("Invalid operator");
        }
        int operator = (int) (operatorRaw);
        // The low 18 bits of value come from w0 and the next 14 from w1. The cast drops the
        // reference and padding bits shifted above bit 31, so a negative value comes back from its
        // top bit.
        int value =
            (int) (w0 >>> (VARIANT_BITS + 7 + 2) |
                w1 << (32 - (VARIANT_BITS + 7 + 2)));
        int reference =
            (int) ((w1 >>> 14) & 1L);
        // Bit 15 of the short is padding and must be zero.
        if (w1 >>> 15 != 0) {
            throw new DecoderException("Nonzero packet padding");
        }

        // Only a ServerPlayer context reaches the action; any other context is ignored.
        if (ctx.player() instanceof ServerPlayer player) {
            ServerActions.designatorCoordinates(
                player,
                containerId,
                operator,
                value,
                reference
            );
        }
    }
}
