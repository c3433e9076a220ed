/*
 * Packs three doubles into a fixed 25-byte body and unpacks them on receipt, passing them with the
 * context's player to ClientPacketEvents.effectGasFlameFlare. encode puts the 5-bit tag 17 in the
 * lowest bits, then the raw bits of x, y and z, each shifted up 5 so it straddles two 64-bit
 * words. receiveFields undoes the same shifts at the same offsets. 5 + 3×64 = 197 bits fill 25
 * bytes, and the 3 spare bits must be zero.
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
public final class EffectGasFlameFlareLayout {
    public static final int VARIANT = 17;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 25;
    public static final int MAX_BODY_BYTES = 25;
    /**
     * Stays 25 because the body has no variable part, which is why MIN and MAX equal it.
     */
    public static final int BODY_BYTES = 25;
    private EffectGasFlameFlareLayout() {}

    public static EncodedPayload encode(double x, double y, double z) {
        EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, BODY_BYTES, BODY_BYTES, true, false, false);
        try {
            ByteBuf out = encoded.buffer();
            int start = out.writerIndex();
            Object base; long body;
            // Heap buffers are addressed as array plus byte offset and direct buffers by absolute
            // address with a null base, so the same Unsafe calls serve both.
            if (out.hasArray()) { base = out.array(); body = UnsafeHolder.BA_BASE + (long) out.arrayOffset() + start; }
            else { base = null; body = out.memoryAddress() + start; }
            long a = Double.doubleToRawLongBits(x), b = Double.doubleToRawLongBits(y), c = Double.doubleToRawLongBits(z);
            UnsafeHolder.U.putLong(base, body, ((long) VARIANT) | (a << VARIANT_BITS));
            // a >>> 59 carries the top 5 bits of x into the low bits of the next word.
            UnsafeHolder.U.putLong(base, body + 8L, (a >>> (Long.SIZE - VARIANT_BITS)) | (b << VARIANT_BITS));
            UnsafeHolder.U.putLong(base, body + 16L, (b >>> (Long.SIZE - VARIANT_BITS)) | (c << VARIANT_BITS));
            UnsafeHolder.U.putByte(base, body + 24L, (byte) (int) (c >>> (Long.SIZE - VARIANT_BITS)));
            // Unsafe writes do not move ByteBuf indices, so the writer index is advanced here by
            // hand.
            out.writerIndex(start + BODY_BYTES);
            return encoded;
        } catch (Throwable failure) { encoded.release(); throw failure; }
    }

    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long body, int start, int length) {
        if (length != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long l0 = UnsafeHolder.U.getLong(base, body);
        long l1 = UnsafeHolder.U.getLong(base, body + 8L);
        long l2 = UnsafeHolder.U.getLong(base, body + 16L);
        // The mask undoes getByte's sign extension. Without it, a byte with bit 7 set would fill
        // z's high bits with ones.
        long l3 = UnsafeHolder.U.getByte(base, body + 24L) & 0xFFL;
        double x = Double.longBitsToDouble((l0 >>> VARIANT_BITS) | (l1 << (Long.SIZE - VARIANT_BITS)));
        double y = Double.longBitsToDouble((l1 >>> VARIANT_BITS) | (l2 << (Long.SIZE - VARIANT_BITS)));
        double z = Double.longBitsToDouble((l2 >>> VARIANT_BITS) | (l3 << (Long.SIZE - VARIANT_BITS)));
        // Bits 5..7 of the last byte are padding and must be zero.
        if (l3 >>> VARIANT_BITS != 0L) throw new DecoderException("Nonzero packet padding");
        Player p = ctx.playerOrNull();
        if (p == null) return;
        ClientPacketEvents.effectGasFlameFlare(p, x, y, z);
    }
}
