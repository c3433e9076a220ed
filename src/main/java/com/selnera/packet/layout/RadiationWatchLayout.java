/*
 * Encodes a radiation watch request carrying one 32-bit radius in five bytes and decodes it for
 * ServerActions on the server. The variant takes only 5 bits here, so radius fills bits 5–36,
 * split across an int write at byte 0 and a byte write at byte 4, with bits 37–39 left zero. It
 * belongs to the server-actions family and carries no container id; receiveFields requires only
 * that the sender be a ServerPlayer.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadiationWatchLayout {
    public static final int VARIANT = 13;
    /**
     * Five bits, so 13 occupies the low bits of byte 0 and radius starts at bit 5.
     */
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 5;
    public static final int MAX_BODY_BYTES = 5;
    public static final int BODY_BYTES = 5;

    private RadiationWatchLayout() {}

    public static EncodedPayload encode(final int radius) {
        final EncodedPayload payload = EncodedPayload.allocate(PacketFamilyServerActions.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        try {
            final ByteBuf out = payload.buffer();
            final int base = out.writerIndex();
            final Object[] base_pointer = new Object[1];
            final long[] address_pointer = new long[1];
            if (out.hasArray()) {
                base_pointer[0] = out.array();
                address_pointer[0] = UnsafeHolder.BA_BASE + out.arrayOffset() + base;
            } else {
                base_pointer[0] = null;
                address_pointer[0] = out.memoryAddress() + base;
            }
            {
                final Object base_tmp = base_pointer[0];
                final long buffer_address_tmp = address_pointer[0];
                final long radius_l = (long) (radius);
                // The int cast keeps radius bits 0–26; radius 100 gives 13 | 3200 = 3213.
                UnsafeHolder.U.putInt(base_tmp, buffer_address_tmp, (int) (0xdL | (radius_l << 5)));
                // The top 5 bits of radius go to byte 4; for -1 this byte is 0x1f.
                UnsafeHolder.U.putByte(base_tmp, buffer_address_tmp + 4L, (byte) (int) ((radius_l >>> 27) & 0x1fL));
            }
            // Unsafe writes do not touch the indices, so the writer index is moved past the 5
            // bytes here.
            out.writerIndex(base + BODY_BYTES);
            return payload;
        } catch (final Throwable throwable) {
            // Releases the payload when encoding fails.
            payload.release();
            throw throwable;
        }
    }

    static void receiveFields(
            final ByteBuf in,
            final PayloadHandlerContext ctx,
            final Object base,
            final long address,
            final int start,
            final int size) {
        if (size != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        final long radiusWord = (UnsafeHolder.U.getInt(base, address) & 0xffff_ffffL);
        final long radiusWordPart2 = (UnsafeHolder.U.getByte(base, address + 4L) & 0xffL);
        // Joins 27 + 5 bits and the int cast restores the sign: -1 decodes as 0x7ffffff |
        // 0xf8000000.
        final int radius = (int) (((radiusWord >>> 5) | (radiusWordPart2 << 27)));
        // Only the top 3 bits of byte 4 are padding.
        if (((radiusWordPart2 >>> 5)) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // Any ServerPlayer sender is accepted; no menu lookup is involved.
        if (ctx.player() instanceof final ServerPlayer player) {
            ServerActions.radiationWatch(player, radius);
        }
    }

}
