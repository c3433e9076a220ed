/*
 * Builds and parses the two-byte control packet that cancels the particle in a TileEntityPASource
 * through its open menu. The low 8 bits of a 16-bit word hold the variant, the next 7 the
 * zero-based container id, and the top bit must be zero.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.albion.TileEntityPASource;
import com.selnera.inventory.container.ContainerPASource;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class PASourceCancelLayout {
    public static final int VARIANT = 33;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private PASourceCancelLayout() {
    }

    public static EncodedPayload encode(int containerId) {
        // Ids 0 and below wrap to large unsigned values and fail along with those above 100.
        if (Integer.toUnsignedLong(containerId - 1) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        try {
            ByteBuf buffer = payload.buffer();
            int start = buffer.writerIndex();
            Object base;
            long address;
            if (buffer.hasArray()) {
                base = buffer.array();
                address = UnsafeHolder.BA_BASE + buffer.arrayOffset() + start;
            } else {
                base = null;
                address = buffer.memoryAddress() + start;
            }
            // variant in the low byte, zero-based container id above it
            long word0 = ((long) VARIANT) | ((long) (containerId - 1)) << 8;
            UnsafeHolder.U.putShort(base, address, (short) word0);
            buffer.writerIndex(start + BODY_BYTES);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf innerBuf, PayloadHandlerContext context, Object base, long address, int start, int length) {
        // The length is fixed, so any body other than two bytes is rejected before reading.
        if (length != 2) throw new DecoderException("Invalid packet length");
        long word0 = UnsafeHolder.U.getShort(base, address) & 65535L;
        long containerIdRaw = ((word0 >>> 8) & 127L);
        // Seven bits can hold up to 127, but raw values past 99 are rejected, keeping ids within 1
        // to 100.
        if (containerIdRaw > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdRaw + 1L);
        if ((word0 >>> 15) != 0) throw new DecoderException("Nonzero packet padding");
        // Spectators are ignored, and the cancel reaches only a source behind a ContainerPASource
        // with the given id.
        if (context.player() instanceof ServerPlayer sp && !sp.isSpectator()) {
            if (ControlAuthority.openMenu(sp, containerId) instanceof ContainerPASource menu && menu.getSource() instanceof TileEntityPASource receiver) {
                receiver.cancelParticle();
            }
        }
    }
}
