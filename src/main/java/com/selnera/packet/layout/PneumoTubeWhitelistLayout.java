/*
 * Carries the two-byte request to flip the match policy of the pneumatic tube behind the sender's
 * open ContainerPneumoTube menu. encode writes VARIANT and containerId - 1 into one 16-bit word at
 * the buffer's writer index. receiveFields checks the length, the id range and the spare top bit.
 * ControlAuthority.openMenu and the instanceof chain then decide whether toggleMatchPolicy runs.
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

public final class PneumoTubeWhitelistLayout {
    public static final int VARIANT = 0b111_1000;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;
    private PneumoTubeWhitelistLayout() {}
    public static EncodedPayload encode(int containerId) {
        // Only containerId 1 to 100 pass; for example, 0 becomes 0xFFFFFFFF unsigned and throws
        // IllegalArgumentException.
        if (((containerId) - (1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        boolean releaseOnFailure = true;
        try {
            ByteBuf out = payload.buffer();
            final int wi = out.writerIndex();
            final Object dst;
            final long addr;
            // Heap and direct buffers need different Unsafe addressing: the array plus offsets, or
            // a null base with an absolute address.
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
            // Without this step the two written bytes would stay outside the buffer's readable
            // region.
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
            // Example: the word VARIANT + 1024 gives (word >>> 8) & 127 = 4, so containerId is 5.
            long bits = ((w0) >>> (VARIANT_BITS)) & ((1L << (15 - VARIANT_BITS)) - 1);
            if (bits > 99L) throw new DecoderException("Invalid containerId");
            containerId = (int)(bits + 1L);
        }
        if ( ((w0) >>> (VARIANT_BITS + 7)) != 0L) throw new DecoderException("Nonzero packet padding");
        // Any failed condition ends the handler without throwing.
        if (ctx.player() instanceof ServerPlayer sender && !sender.isSpectator()
                && ControlAuthority.openMenu(sender, containerId) instanceof ContainerPneumoTube menu
                && menu.tube() instanceof TileEntityPneumoTube b)
            b.toggleMatchPolicy();
    }
}
