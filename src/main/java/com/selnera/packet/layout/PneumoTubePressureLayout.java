/*
 * Builds and reads a two-byte control message that names an open pneumatic tube menu, and on the
 * server makes that menu's tube advance its pressure setting. The 16-bit word holds VARIANT in its
 * low byte and containerId - 1 in the seven bits above it. receiveFields acts only for a
 * non-spectating ServerPlayer whose menu, found by ControlAuthority.openMenu, is a
 * ContainerPneumoTube backed by a TileEntityPneumoTube; otherwise it drops the message without an
 * error.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.pneumatic.TileEntityPneumoTube;
import com.selnera.inventory.container.ContainerPneumoTube;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class PneumoTubePressureLayout {
    public static final int VARIANT = 0b111_1010;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;
    private PneumoTubePressureLayout() {}
    public static EncodedPayload encode(int containerId) {
        // The unsigned compare keeps only ids 1 to 100: containerId 0 wraps to 0xFFFFFFFF and
        // fails, as does any negative id.
        if (((containerId) - (1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        boolean releaseOnFailure = true;
        try {
            ByteBuf out = payload.buffer();
            final int wi = out.writerIndex();
            final Object dst;
            final long addr;
            if (out.hasArray()) {
                dst = out.array();
                addr = UnsafeHolder.BA_BASE + out.arrayOffset() + wi;
            } else {
                dst = null;
                addr = out.memoryAddress() + wi;
            }
            {
                long bits1 = (containerId) - (1L);
                // Example: containerId 5 stores VARIANT | 4 << 8, that is VARIANT + 1024.
                UnsafeHolder.U.putShort(dst, addr, (short) ((int)(VARIANT | (bits1) << (VARIANT_BITS))));
            }
            out.writerIndex(wi + 2);
            releaseOnFailure = false;
            return payload;
        } finally {
            // Frees the buffer only if a step threw before return; on success the caller owns the
            // payload.
            if (releaseOnFailure) payload.release();
        }
    }
    static void receiveFields(ByteBuf ignored, PayloadHandlerContext ctx, Object src, long addr, int wi, int bodyBytes) {
        if (bodyBytes != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long p = addr;
        long w0 = UnsafeHolder.U.getShort(src, p++) & 0xFFFFL;
        int containerId;
        {
            long bits = ((w0) >>> (VARIANT_BITS)) & ((1L << (15 - VARIANT_BITS)) - 1);
            // Seven bits can hold up to 127, so values 100 to 127 are rejected here to match the
            // encoder's range of 1 to 100.
            if (bits > 99L) throw new DecoderException("Invalid containerId");
            containerId = (int)(bits + 1L);
        }
        // encode never sets bit 15, so a set top bit marks a malformed word.
        if ( ((w0) >>> (VARIANT_BITS + 7)) != 0L) throw new DecoderException("Nonzero packet padding");
        if (ctx.player() instanceof ServerPlayer sender && !sender.isSpectator()
                && ControlAuthority.openMenu(sender, containerId) instanceof ContainerPneumoTube menu
                && menu.tube() instanceof TileEntityPneumoTube b)
            b.advancePressure();
    }
}
