/*
 * Builds and parses a fixed two-byte packet that sets a radio torch logic block's polling flag.
 * The variant fills the low byte, containerId - 1 fills bits 8 to 14, and the flag sits in bit 15.
 * encode writes this short through Unsafe into the payload buffer. receiveFields unpacks it,
 * checks the id, and sets polling on the logic block behind a non-spectator server player's radio
 * logic menu.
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

public final class RadioTorchLogicPollingLayout {
    public static final int VARIANT = 106;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private RadioTorchLogicPollingLayout() {
    }

    public static EncodedPayload encode(int containerId, boolean polling) {
        // Only ids 1 to 100 pass the unsigned check on containerId - 1, since 0 wraps to a huge
        // value.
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
            // low byte: variant, next 7 bits: containerId - 1, top bit: polling flag
            long w = ((long) (containerId - 1) << 8) | ((polling ? 1L : 0L) << 15) | 106L;
            UnsafeHolder.U.putShort(base, address, (short) w);
            // Unsafe writes bypass the ByteBuf indices, so the writer index must be advanced by
            // hand or the packet would appear empty.
            out.writerIndex(start + 2);
            return payload;
        } catch (Throwable t) {
            // Releases the allocated buffer before rethrowing, so a failed encode leaks nothing.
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
            // Masking with 0xFFFF strips getShort's sign extension, so a set flag yields exactly 1
            // after the shift.
            long word = UnsafeHolder.U.getShort(base, cursor) & 0xFFFFL;
            long rawField = (word >>> 8) & 0x7FL;
            if (rawField > 99L) {
                throw new DecoderException("Invalid containerId");
            }
            int containerId = (int) (1L + rawField);
            boolean polling = (word >>> 15) != 0L;
            if (ctx.player() instanceof ServerPlayer sp && !sp.isSpectator()
                    && ControlAuthority.openMenu(sp, containerId) instanceof RadioLogicMenu menu
                    && menu.logic() instanceof TileEntityRadioTorchLogic logic) {
                // Sets an explicit state instead of toggling as the counter polling packet does,
                // so duplicates are harmless.
                logic.setPolling(polling);
            }
        }
    }
}
