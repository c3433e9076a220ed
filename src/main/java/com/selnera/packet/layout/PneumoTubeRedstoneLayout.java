/*
 * Packs and unpacks the two-byte message that asks the pneumatic tube behind the sender's open
 * ContainerPneumoTube menu to toggle its power gate. The header word carries VARIANT in its low 8
 * bits and containerId - 1 above them. This matches the other tube control layouts, which differ
 * only in VARIANT and in the tube method they call.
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

public final class PneumoTubeRedstoneLayout {
    public static final int VARIANT = 0b111_1001;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;
    private PneumoTubeRedstoneLayout() {}
    public static EncodedPayload encode(int containerId) {
        // containerId must lie in 1 to 100; subtracting 1 and comparing as unsigned turns 0 and
        // negatives into huge values.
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
                // Example: containerId 100 gives bits1 99, which still fits in the 7 bits that end
                // below bit 15.
                long bits1 = (containerId) - (1L);
                UnsafeHolder.U.putShort(dst, addr, (short) ((int)(VARIANT | (bits1) << (VARIANT_BITS))));
            }
            out.writerIndex(wi + 2);
            releaseOnFailure = false;
            return payload;
        } finally {
            if (releaseOnFailure) payload.release();
        }
    }
    static void receiveFields(ByteBuf ignored, PayloadHandlerContext ctx, Object src, long addr, int wi, int bodyBytes) {
        if (bodyBytes != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long p = addr;
        long w0 = UnsafeHolder.U.getShort(src, p++) & 0xFFFFL;
        int containerId;
        {
            // Masks off the variant byte and bit 15, leaving the 7-bit id field.
            long bits = ((w0) >>> (VARIANT_BITS)) & ((1L << (15 - VARIANT_BITS)) - 1);
            if (bits > 99L) throw new DecoderException("Invalid containerId");
            // Adding 1 restores the id, so a field value of 0 decodes to containerId 1.
            containerId = (int)(bits + 1L);
        }
        if ( ((w0) >>> (VARIANT_BITS + 7)) != 0L) throw new DecoderException("Nonzero packet padding");
        // Only non-spectating server players with a matching tube menu reach togglePowerGate.
        if (ctx.player() instanceof ServerPlayer sender && !sender.isSpectator()
                && ControlAuthority.openMenu(sender, containerId) instanceof ContainerPneumoTube menu
                && menu.tube() instanceof TileEntityPneumoTube b)
            b.togglePowerGate();
    }
}
