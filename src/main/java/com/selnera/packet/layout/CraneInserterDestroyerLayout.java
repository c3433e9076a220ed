/*
 * Writes and reads the two-byte packet that toggles destroyer mode on a crane inserter reached
 * through the player's open menu. Its short has the variant in bits 0–7, containerId - 1 in bits
 * 8–14 and a zero bit 15. encode stores it with Unsafe. receiveFields validates each field with
 * DecoderException, then locates the inserter tile through the player's menu and calls
 * toggleDestroyer.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityCraneInserter;
import com.selnera.inventory.container.ContainerCraneInserter;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class CraneInserterDestroyerLayout {
    public static final int VARIANT = 90;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private CraneInserterDestroyerLayout() {
    }

    public static EncodedPayload encode(final int containerId) {
        // The unsigned comparison confines containerId to 1..100; 0 or a negative value wraps past
        // 99 and is refused.
        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        final EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 2, 2, false, false, false);
        try {
            final ByteBuf buf = payload.buffer();
            final int start = buf.writerIndex();
            final Object base;
            final long address;
            // Heap buffers are reached as array plus offset and direct buffers by native address
            // with no base object.
            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + (long) buf.arrayOffset() + (long) start;
            } else {
                base = null;
                address = buf.memoryAddress() + (long) start;
            }
            final long containerIdBits = (long) containerId - 1L;
            // low byte holds the variant, containerId - 1 follows in 7 bits
            UnsafeHolder.U.putShort(base, address, (short) (VARIANT | containerIdBits << VARIANT_BITS));
            // The writer index is advanced by hand, since the Unsafe store does not touch ByteBuf
            // indices.
            buf.writerIndex(start + 2);
            return payload;
        } catch (Throwable t) {
            // Releasing here returns the buffer when anything in encode throws.
            payload.release();
            throw t;
        }
    }

    static void receiveFields(final ByteBuf decodedBuffer, final PayloadHandlerContext context, final Object base, final long address, final int start, final int bodyBytes) {
        if (bodyBytes != 2) throw new DecoderException("Invalid packet length");
        // Example: containerId 12 encodes as 90 | 11 << 8 = 2906; 2906 >>> 8 is 11, so the decoded
        // id is 12.
        long word = (long) UnsafeHolder.U.getShort(base, address) & 0xFFFFL;
        final long containerIdBits = (word >>> VARIANT_BITS) & 127L;
        // Ids 100–127 fit the 7-bit field yet lie outside the accepted range.
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        final int containerId = (int) (containerIdBits + 1L);
        if ((word >>> 15) != 0L) throw new DecoderException("Nonzero packet padding");
        if (!(context.player() instanceof ServerPlayer player)) return;
        if (player.isSpectator()) return;
        // Only after the fields pass do these lookups run; a wrong player class, a spectator,
        // another menu or a non-inserter tile make the packet do nothing.
        if (!(ControlAuthority.openMenu(player, containerId) instanceof ContainerCraneInserter menu)) return;
        if (!(menu.getTile() instanceof TileEntityCraneInserter receiver)) return;
        receiver.toggleDestroyer();
    }

}
