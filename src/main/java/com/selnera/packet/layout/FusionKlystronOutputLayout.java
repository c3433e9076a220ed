/*
 * Packs a menu container id and a 64-bit amount into a fixed 10-byte control packet and unpacks it
 * on the server. encode writes one 8-byte word and one 2-byte word straight into the buffer's
 * memory. receiveFields reverses the packing and rejects bad ids or padding. It passes the amount
 * to setOutputTarget only for a non-spectator server player whose menu for that id sits on a
 * fusion klystron.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.fusion.TileEntityFusionKlystron;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class FusionKlystronOutputLayout {
    public static final int VARIANT = 28;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 10;
    public static final int MAX_BODY_BYTES = 10;
    public static final int BODY_BYTES = 10;
    private FusionKlystronOutputLayout() {}

    public static EncodedPayload encode(int containerId, long amount) {
        // The unsigned compare passes only ids 1 to 100: 0 wraps to 0xFFFFFFFF and negative ids
        // also wrap high.
        if (((containerId - 1) & 0xFFFF_FFFFL) > 99) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        try {
            ByteBuf out = payload.buffer();
            int at = out.writerIndex();
            final Object base;
            final long address;
            // Heap buffers are addressed as an array plus an offset, and direct buffers by a raw
            // address with a null base, so the same Unsafe writes serve both kinds.
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + at;
            } else {
                base = null;
                address = out.memoryAddress() + at;
            }
            final long value0 = (long) containerId - 1L;
            final long value1 = amount;
            // variant in bits 0-7, container id in bits 8-14, amount from bit 15 on
            UnsafeHolder.U.putLong(base, address, VARIANT | ((value0 & 127L) << 8) | (value1 << 15));
            // This short holds the top 15 bits of amount, and its bit 15 stays zero as padding.
            UnsafeHolder.U.putShort(base, address + 8L, (short) (value1 >>> 49));
            out.writerIndex(at + BODY_BYTES);
            return payload;
        } catch (Throwable failure) {
            // Any failure releases the new payload so its buffer is not leaked.
            payload.release();
            throw failure;
        }
    }
    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long address, int at, int len) {
        if (len != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        final long word1 = UnsafeHolder.U.getLong(base, address);
        final long word2 = UnsafeHolder.U.getShort(base, address + 8L) & 0xFFFFL;
        final long value0 = (word1 >>> 8) & 127L;
        if (value0 > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        final int containerId = (int)(1L + value0);
        // Example: containerId 5 and amount 1000 give word1 = 28 | 4 << 8 | 1000 << 15. Here
        // value0 is 4, so the id is 5, and word1 >>> 15 is 1000 with word2 zero.
        final long value1 = (word1 >>> 15) | (word2 << 49);
        if (((word2 >>> 15) & 32767L) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        if (ctx.player() instanceof ServerPlayer sp && !sp.isSpectator()) {
            if (ControlAuthority.openMenu(sp, containerId) instanceof BlockEntityMenu<?> menu && menu.blockEntity() instanceof TileEntityFusionKlystron be) {
                be.setOutputTarget(value1);
                
            }
        }
    }

}
