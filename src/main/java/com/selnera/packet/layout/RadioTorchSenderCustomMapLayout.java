/*
 * Packs a radio-torch sender's custom-map flag and a menu container id into a two-byte control
 * payload, and on the server unpacks it and sets the flag on the sender behind the player's open
 * menu. The layout matches the receiver polling packet except for the variant byte and the target
 * block entity. Decoding checks the length and the id before it looks at the player or the menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTorchSender;
import com.selnera.inventory.container.RadioTorchMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTorchSenderCustomMapLayout {
    public static final int VARIANT = 110;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private RadioTorchSenderCustomMapLayout() {}

    public static EncodedPayload encode(
            int containerId,
            boolean customMap
    ) {
        // Treating containerId - 1 as unsigned limits ids to 1..100 with one test, because 0 and
        // negative ids wrap to values far above 99.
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
            // containerId - 1 fills bits 8-14, the flag fills bit 15 and the low byte is 0x6e
            // (110). For example, id 100 with the flag clear gives (99 << 8) | 0x6e = 0x636e.
            word = (word & ~(0x7fL << 8)) | ((((long)(containerId - 1)) & 0x7fL) << 8);
            word = (word & ~(1L << 15)) | ((customMap ? 1L : 0L) << 15);
            UnsafeHolder.U.putShort(base, address, (short)(0x6eL | word));
            // Unsafe-style writes leave the buffer's indices alone, so the two written bytes only
            // count once the writer index is moved past them.
            out.writerIndex(start + 2);
            return payload;
        } catch (Throwable throwable) {
            // The payload is released before the exception propagates, so a failed encode does not
            // keep the buffer.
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
        // The body has a fixed size, so any length other than 2 is rejected.
        if (packetBytes != MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        // The mask discards sign extension from the short, keeping bit 15 as the only bit left
        // after the shift below.
        long word = UnsafeHolder.U.getShort(base, address) & 0xffffL;
        long containerId = ((word >>> 8) & 0x7fL);
        // Raw values 100-127 fit in seven bits but are rejected. 0x636e decodes to raw 99, which
        // becomes container id 100.
        if (containerId > 99L) throw new DecoderException("Invalid containerId");
        int containerIdInt = (int)(containerId + 1L);
        boolean customMap = ((word >>> 15) != 0L);

        // Only a non-spectating server player whose open menu is a radio-torch menu over a sender
        // can change the flag; other valid packets are ignored silently.
        if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerIdInt) instanceof RadioTorchMenu menu) || !(menu.radio() instanceof TileEntityRadioTorchSender rts)) return;
        rts.setCustomMap(customMap);
    }

}
