/*
 * Writes and parses the two-byte control message that makes the tube behind an open
 * ContainerPneumoTube menu advance its source order. encode turns a containerId into a 16-bit
 * word. receiveFields rebuilds the id from that word and calls advanceSourceOrder when
 * ControlAuthority.openMenu resolves the id to such a menu for a non-spectating ServerPlayer.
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

public final class PneumoTubeSendOrderLayout {
    public static final int VARIANT = 0b111_1011;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;
    private PneumoTubeSendOrderLayout() {}
    public static EncodedPayload encode(int containerId) {
        // The range check runs before any buffer is allocated, so a bad id leaves nothing to
        // release; valid ids are 1 to 100.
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
                // The shifted id lands in bits 8 to 14 and VARIANT in bits 0 to 7; the narrowing
                // to short keeps all 16 bits.
                UnsafeHolder.U.putShort(dst, addr, (short) ((int)(VARIANT | (bits1) << (VARIANT_BITS))));
            }
            out.writerIndex(wi + 2);
            releaseOnFailure = false;
            return payload;
        } finally {
            // releaseOnFailure is cleared just before return, so this release runs only when an
            // exception is thrown.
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
            // Field values 100 to 127 fit the 7-bit mask but lie outside the range encode accepts.
            if (bits > 99L) throw new DecoderException("Invalid containerId");
            containerId = (int)(bits + 1L);
        }
        // A set bit 15 cannot come from encode, so it is treated as corrupt input.
        if ( ((w0) >>> (VARIANT_BITS + 7)) != 0L) throw new DecoderException("Nonzero packet padding");
        if (ctx.player() instanceof ServerPlayer sender && !sender.isSpectator()
                && ControlAuthority.openMenu(sender, containerId) instanceof ContainerPneumoTube menu
                && menu.tube() instanceof TileEntityPneumoTube b)
            b.advanceSourceOrder();
    }
}
