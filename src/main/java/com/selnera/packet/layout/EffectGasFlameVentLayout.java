/*
 * Sends a position as three doubles in a fixed 25-byte body tagged with variant 20 in its low 5
 * bits, and decodes it into ClientPacketEvents.effectGasFlameVent. Writes and reads use Unsafe at
 * the same offsets (0, 8, 16 and 24) from the body start. Each value's bit pattern is shifted up
 * by the tag width and spills its top 5 bits into the following word or byte.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.world.entity.player.Player;

/**
 * <ul>
 *   <li>x: raw IEEE-754 bits of {@code x}</li>
 *   <li>y: raw IEEE-754 bits of {@code y}</li>
 *   <li>z: raw IEEE-754 bits of {@code z}</li>
 * </ul>
 */
public final class EffectGasFlameVentLayout {
    public static final int VARIANT = 20;
    /**
     * Every shift in encode and receiveFields is derived from this width, so the shift amounts are
     * 5 and 59.
     */
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 25;
    public static final int MAX_BODY_BYTES = 25;
    public static final int BODY_BYTES = 25;
    private EffectGasFlameVentLayout() {}

    public static EncodedPayload encode(double x, double y, double z) {
        EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, BODY_BYTES, BODY_BYTES, true, false, false);
        try {
            ByteBuf out = encoded.buffer();
            int start = out.writerIndex();
            Object base; long body;
            // Choosing base and offset by buffer kind lets one set of Unsafe calls write to both
            // heap and direct memory.
            if (out.hasArray()) { base = out.array(); body = UnsafeHolder.BA_BASE + (long) out.arrayOffset() + start; }
            else { base = null; body = out.memoryAddress() + start; }
            long a = Double.doubleToRawLongBits(x), b = Double.doubleToRawLongBits(y), c = Double.doubleToRawLongBits(z);
            UnsafeHolder.U.putLong(base, body, ((long) VARIANT) | (a << VARIANT_BITS));
            UnsafeHolder.U.putLong(base, body + 8L, (a >>> (Long.SIZE - VARIANT_BITS)) | (b << VARIANT_BITS));
            UnsafeHolder.U.putLong(base, body + 16L, (b >>> (Long.SIZE - VARIANT_BITS)) | (c << VARIANT_BITS));
            // Writes only z's top 5 bits and leaves bits 5..7 of the final byte as zero padding.
            UnsafeHolder.U.putByte(base, body + 24L, (byte) (int) (c >>> (Long.SIZE - VARIANT_BITS)));
            out.writerIndex(start + BODY_BYTES);
            return encoded;
        } catch (Throwable failure) { encoded.release(); throw failure; }
    }

    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long body, int start, int length) {
        if (length != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long l0 = UnsafeHolder.U.getLong(base, body);
        long l1 = UnsafeHolder.U.getLong(base, body + 8L);
        long l2 = UnsafeHolder.U.getLong(base, body + 16L);
        // Masking with 0xFF keeps a negative byte from sign-extending into z's top bits and
        // tripping the padding check.
        long l3 = UnsafeHolder.U.getByte(base, body + 24L) & 0xFFL;
        double x = Double.longBitsToDouble((l0 >>> VARIANT_BITS) | (l1 << (Long.SIZE - VARIANT_BITS)));
        double y = Double.longBitsToDouble((l1 >>> VARIANT_BITS) | (l2 << (Long.SIZE - VARIANT_BITS)));
        // l3 << 59 places z's last 5 bits back at the top of its 64-bit pattern.
        double z = Double.longBitsToDouble((l2 >>> VARIANT_BITS) | (l3 << (Long.SIZE - VARIANT_BITS)));
        // A nonzero value above bit 4 means the sender wrote padding that encode always leaves
        // clear, so the packet is rejected.
        if (l3 >>> VARIANT_BITS != 0L) throw new DecoderException("Nonzero packet padding");
        Player p = ctx.playerOrNull();
        if (p == null) return;
        ClientPacketEvents.effectGasFlameVent(p, x, y, z);
    }
}
