/*
 * Encodes and decodes the three-byte packet that cycles the route mode of one face of a crane
 * router through the player's open menu. Byte 0 is the full 8-bit variant. Bytes 1–2 form a short
 * with containerId - 1 in bits 0–6, the face in bits 7–9 and zero padding in bits 10–15.
 * receiveFields validates that short, resolves player, menu and tile, then calls cycleRouteMode
 * with the face.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityCraneRouter;
import com.selnera.inventory.container.ContainerCraneRouter;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class CraneRouterCycleLayout {
    public static final int VARIANT = 138;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 3;
    public static final int BODY_BYTES = 3;

    private CraneRouterCycleLayout() {
    }

    public static EncodedPayload encode(final int containerId, final int face) {
        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        // The same unsigned test limits face to 0..5; negative faces wrap high and fail.
        if ((face & 0xFFFFFFFFL) > 5L) throw new IllegalArgumentException("Invalid face");
        final EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 3, 3, false, false, false);
        try {
            final ByteBuf buf = payload.buffer();
            final int start = buf.writerIndex();
            final Object base;
            final long address;
            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + (long) buf.arrayOffset() + (long) start;
            } else {
                base = null;
                address = buf.memoryAddress() + (long) start;
            }
            final long containerIdBits = (long) containerId - 1L;
            final long faceBits = (long) face;
            // variant byte, then a short with containerId - 1 in 7 bits and the face in 3 bits
            UnsafeHolder.U.putByte(base, address, (byte) VARIANT);
            // Example: containerId 10 and face 3 give 9 | 3 << 7 = 393.
            UnsafeHolder.U.putShort(base, address + 1L, (short) (containerIdBits | faceBits << 7));
            // All three bytes were written through Unsafe, so the writer index is moved past them
            // by hand.
            buf.writerIndex(start + 3);
            return payload;
        } catch (Throwable t) {
            // Releases the buffer on any failure before rethrowing.
            payload.release();
            throw t;
        }
    }

    static void receiveFields(final ByteBuf decodedBuffer, final PayloadHandlerContext context, final Object base, final long address, final int start, final int bodyBytes) {
        if (bodyBytes != 3) throw new DecoderException("Invalid packet length");
        // Skips the variant byte at address and reads the field short at address + 1.
        long word = (long) UnsafeHolder.U.getShort(base, address + 1L) & 0xFFFFL;
        final long containerIdBits = word & 127L;
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        final int containerId = (int) (containerIdBits + 1L);
        final long faceBits = (word >>> 7) & 7L;
        // Faces 6 and 7 fit in three bits but are rejected.
        if (faceBits > 5L) throw new DecoderException("Invalid face");
        final int face = (int) faceBits;
        // For 393, shifting right 10 gives 0, so the padding check passes.
        if ((word >>> 10) != 0L) throw new DecoderException("Nonzero packet padding");
        if (!(context.player() instanceof ServerPlayer player)) return;
        if (player.isSpectator()) return;
        // Field errors have thrown before this point; failed player, spectator, menu or tile
        // checks just drop the packet.
        if (!(ControlAuthority.openMenu(player, containerId) instanceof ContainerCraneRouter menu)) return;
        if (!(menu.getTile() instanceof TileEntityCraneRouter receiver)) return;
        receiver.cycleRouteMode(face);
    }

}
