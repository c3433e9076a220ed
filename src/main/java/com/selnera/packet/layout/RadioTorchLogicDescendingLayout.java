/*
 * Builds and parses a fixed two-byte packet that sets a radio torch logic block's descending flag.
 * The header short holds the variant in the low byte, containerId - 1 in bits 8 to 14, and the
 * flag in bit 15. encode writes this short directly into the buffer's memory. receiveFields
 * unpacks it, checks the id, and passes the flag to the logic block when a non-spectator server
 * player has a radio logic menu open.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTorchLogic;
import com.selnera.inventory.container.RadioLogicMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTorchLogicDescendingLayout {
    public static final int VARIANT = 107;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private RadioTorchLogicDescendingLayout() {
    }

    public static EncodedPayload encode(int containerId, boolean descending) {
        // Comparing (containerId - 1) as unsigned keeps ids within 1 to 100, catching 0 and
        // negatives through wraparound.
        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 2, 2, false, false, false);
        try {
            ByteBuf out = payload.buffer();
            int start = out.writerIndex();
            Object base;
            long address;
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + start;
            } else {
                base = null;
                address = out.memoryAddress() + start;
            }
            // low byte: variant, next 7 bits: containerId - 1, top bit: descending flag
            long w = ((long) (containerId - 1) << 8) | ((descending ? 1L : 0L) << 15) | 107L;
            UnsafeHolder.U.putShort(base, address, (short) w);
            // The Unsafe write leaves the writer index untouched, so it is moved past the two
            // header bytes here.
            out.writerIndex(start + 2);
            return payload;
        } catch (Throwable t) {
            // Releases the buffer on any failure before rethrowing.
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf buf,
                              PayloadHandlerContext ctx,
                              Object base,
                              long address,
                              int start,
                              int packetLength) {
        if (packetLength != 2) {
            throw new DecoderException("Invalid packet length");
        }
        long cursor = address;
        {
            // The 0xFFFF mask removes getShort's sign extension, which matters because a set flag
            // makes the short negative.
            long word = UnsafeHolder.U.getShort(base, cursor) & 0xFFFFL;
            long rawField = (word >>> 8) & 0x7FL;
            if (rawField > 99L) {
                throw new DecoderException("Invalid containerId");
            }
            int containerId = (int) (1L + rawField);
            // Unlike the padding bit in the counter layouts, bit 15 carries data here, so no zero
            // check applies.
            boolean descending = (word >>> 15) != 0L;
            if (ctx.player() instanceof ServerPlayer sp && !sp.isSpectator()
                    && ControlAuthority.openMenu(sp, containerId) instanceof RadioLogicMenu menu
                    && menu.logic() instanceof TileEntityRadioTorchLogic logic) {
                // An absolute value is sent, so a repeated packet leaves the same result.
                logic.setDescending(descending);
            }
        }
    }
}
