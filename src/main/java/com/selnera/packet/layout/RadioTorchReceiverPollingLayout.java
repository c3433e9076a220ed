/*
 * Packs a radio-torch receiver's polling flag and a menu container id into a two-byte control
 * payload, and on the server unpacks it and applies the flag to the receiver behind the player's
 * open menu. encode checks the id, writes one 16-bit word straight into the buffer's memory and
 * then advances the writer index by hand. receiveFields checks the length and the id before it
 * touches any game state.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTorchReceiver;
import com.selnera.inventory.container.RadioTorchMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTorchReceiverPollingLayout {
    public static final int VARIANT = 111;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private RadioTorchReceiverPollingLayout() {}

    public static EncodedPayload encode(
            int containerId,
            boolean polling
    ) {
        // Only ids 1 to 100 pass. Subtracting one and reading the result as unsigned makes 0 and
        // every negative id wrap to a huge value, so one comparison rejects both ends of the
        // range.
        if ((((long)(containerId - 1) & 0xffff_ffffL) > 99L)) throw new IllegalArgumentException("Invalid containerId");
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
            long word = 0L;
            // The low byte holds the variant 0x6f (111), bits 8-14 hold containerId - 1 and bit 15
            // holds the flag. For example, id 5 with polling set gives 0x0400 | 0x8000 | 0x6f =
            // 0x846f.
            word = (word & ~(0x7fL << 8)) | ((((long)(containerId - 1)) & 0x7fL) << 8);
            word = (word & ~(1L << 15)) | ((polling ? 1L : 0L) << 15);
            UnsafeHolder.U.putShort(base, address, (short)(0x6fL | word));
            // The raw write bypasses the buffer's indices, so the writer index must be moved here
            // or the two bytes would not count as written.
            out.writerIndex(start + 2);
            return payload;
        } catch (Throwable throwable) {
            payload.release();
            throw throwable;
        }
    }

    static void receiveFields(
            ByteBuf in,
            PayloadHandlerContext context,
            Object base,
            long address,
            int readableBytes,
            int packetBytes
    ) {
        if (packetBytes != MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        // Masking turns the signed short into 0..65535, so shifting right by 15 leaves only the
        // flag bit.
        long word = UnsafeHolder.U.getShort(base, address) & 0xffffL;
        long containerId = ((word >>> 8) & 0x7fL);
        // Seven bits can hold up to 127, so raw values 100-127 are rejected here. Tracing 0x846f
        // gives raw 4, so container id 5 with polling true.
        if (containerId > 99L) throw new DecoderException("Invalid containerId");
        int containerIdInt = (int)(containerId + 1L);
        boolean polling = ((word >>> 15) != 0L);

        // Malformed packets have already thrown above. From here on, packets from non-server or
        // spectating players, or for a menu that is not a radio-torch menu over a receiver, are
        // dropped silently.
        if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerIdInt) instanceof RadioTorchMenu menu) || !(menu.radio() instanceof TileEntityRadioTorchReceiver rtr)) return;
        rtr.setPolling(polling);
    }

}
