/*
 * Encodes and decodes the two-byte control message that asks the pneumatic tube behind the
 * sender's open ContainerPneumoTube menu to advance its destination order. encode and
 * receiveFields share one 16-bit layout: VARIANT in the low byte, containerId - 1 in bits 8 to 14,
 * and bit 15 zero.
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

public final class PneumoTubeReceiveOrderLayout {
    public static final int VARIANT = 0b111_1100;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;
    private PneumoTubeReceiveOrderLayout() {}
    public static EncodedPayload encode(int containerId) {
        // Accepts containerId 1 through 100 only; the unsigned compare makes zero and negatives
        // wrap above 99.
        if (((containerId) - (1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        boolean releaseOnFailure = true;
        try {
            ByteBuf out = payload.buffer();
            final int wi = out.writerIndex();
            final Object dst;
            final long addr;
            // For a heap buffer, Unsafe addresses the backing array by its base offset plus
            // arrayOffset and the writer index. For a direct buffer the base is null and addr is
            // absolute.
            if (out.hasArray()) {
                dst = out.array();
                addr = UnsafeHolder.BA_BASE + out.arrayOffset() + wi;
            } else {
                dst = null;
                addr = out.memoryAddress() + wi;
            }
            {
                long bits1 = (containerId) - (1L);
                UnsafeHolder.U.putShort(dst, addr, (short) ((int)(VARIANT | (bits1) << (VARIANT_BITS))));
            }
            // Moves the writer index past the two bytes written through Unsafe, because the buffer
            // does not track those writes itself.
            out.writerIndex(wi + 2);
            releaseOnFailure = false;
            return payload;
        } finally {
            if (releaseOnFailure) payload.release();
        }
    }
    static void receiveFields(ByteBuf ignored, PayloadHandlerContext ctx, Object src, long addr, int wi, int bodyBytes) {
        // The body must be exactly two bytes; any other length is rejected before anything is
        // read.
        if (bodyBytes != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long p = addr;
        long w0 = UnsafeHolder.U.getShort(src, p++) & 0xFFFFL;
        int containerId;
        {
            long bits = ((w0) >>> (VARIANT_BITS)) & ((1L << (15 - VARIANT_BITS)) - 1);
            if (bits > 99L) throw new DecoderException("Invalid containerId");
            containerId = (int)(bits + 1L);
        }
        if ( ((w0) >>> (VARIANT_BITS + 7)) != 0L) throw new DecoderException("Nonzero packet padding");
        // Spectators, non-server players, unresolved menus and menus of another type all fall
        // through with no effect and no error.
        if (ctx.player() instanceof ServerPlayer sender && !sender.isSpectator()
                && ControlAuthority.openMenu(sender, containerId) instanceof ContainerPneumoTube menu
                && menu.tube() instanceof TileEntityPneumoTube b)
            b.advanceDestinationOrder();
    }
}
