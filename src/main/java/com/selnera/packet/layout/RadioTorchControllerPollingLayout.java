/*
 * Encodes and handles a two-byte payload that turns polling on or off for a radio torch
 * controller. The header word carries the variant, the container id minus one and, in its top bit,
 * the polling flag. Unlike the padded layouts, no bit is left over to check. receiveFields applies
 * the flag only when the open menu with that id is a RadioControllerMenu whose controller is a
 * TileEntityRadioTorchController.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTorchController;
import com.selnera.inventory.container.RadioControllerMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTorchControllerPollingLayout {
    public static final int VARIANT = 115;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = MAX_BODY_BYTES;
    private RadioTorchControllerPollingLayout() {}
    public static EncodedPayload encode(int containerId, boolean polling) {
        // Accepts ids 1 to 100 only; the unsigned mask makes 0 wrap to a huge value that fails the
        // bound.
        if (((long) containerId - 1L & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload encodedPayload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = encodedPayload.buffer();
            int base = buf.writerIndex();
            Object bytes;
            long address;
            if (buf.hasArray()) {
                bytes = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + base;
            } else {
                bytes = null;
                address = buf.memoryAddress() + base;
            }
            // low byte: variant, bits 8..14: containerId - 1, bit 15: polling flag
            long header = ((long) containerId - 1L) << 8 | VARIANT | ((polling ? 1L : 0L) << 15);
            // For containerId 3 with polling on, 2 << 8 | 115 | 0x8000 gives 0x8273; the short
            // cast makes it negative but leaves the stored bits unchanged.
            UnsafeHolder.U.putShort(bytes, address, (short) header);
            buf.writerIndex(base + BODY_BYTES);
            return encodedPayload;
        } catch (Throwable t) {
            encodedPayload.release();
            throw t;
        }
    }
    static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object bytes, long address, int base, int byteLength) {
        if (byteLength != BODY_BYTES) throw new DecoderException("Invalid packet length");
        // Masking with 0xFFFF undoes the sign extension of getShort, so 0x8273 reads back as 33395
        // and bit 15 comes out as 1.
        long word0 = UnsafeHolder.U.getShort(bytes, address) & 0xFFFFL;
        long containerIdBits = word0 >>> 8 & 0x7F;
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdBits + 1L);
        // Bit 15 is data in this layout, so it is read as the flag instead of being rejected as
        // padding.
        boolean polling = (word0 >>> 15) != 0;
        // Spectators and non-server players are ignored without error.
        if (!(ctx.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerId) instanceof RadioControllerMenu menu) || !(menu.controller() instanceof TileEntityRadioTorchController blockEntity)) return;
        blockEntity.setPolling(polling);
    }
}
