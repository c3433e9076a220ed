/*
 * Encodes and handles a two-byte payload that asks the server to start sending on the radio telex
 * behind an open menu. It uses the same word layout as the print request, but with variant 99.
 * encode writes the variant and the container id minus one as one Unsafe-written word.
 * receiveFields validates that word before any player or menu lookup and calls startSending() only
 * when every check passes.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTelex;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTelexSendLayout {
    public static final int VARIANT = 99;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = MAX_BODY_BYTES;
    private RadioTelexSendLayout() {}
    public static EncodedPayload encode(int containerId) {
        // Only ids 1 to 100 pass: the unsigned mask turns 0 into 4294967295, which fails the same
        // bound as 101.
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
            // low byte: variant, bits 8..14: containerId - 1
            long header = ((long) containerId - 1L) << 8 | VARIANT;
            // containerId 1 gives 0 << 8 | 99, a word of 0x0063.
            UnsafeHolder.U.putShort(bytes, address, (short) header);
            buf.writerIndex(base + BODY_BYTES);
            return encodedPayload;
        } catch (Throwable t) {
            // Releases the allocated payload on any failure, then rethrows the original error, so
            // a failed encode leaves nothing allocated.
            encodedPayload.release();
            throw t;
        }
    }
    static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object bytes, long address, int base, int byteLength) {
        if (byteLength != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long word0 = UnsafeHolder.U.getShort(bytes, address) & 0xFFFFL;
        // Bits 8 to 14 hold the id minus one; for the word 0x0463 that field is 4, so containerId
        // is 5.
        long containerIdBits = word0 >>> 8 & 0x7F;
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdBits + 1L);
        if (word0 >>> 15 != 0L) throw new DecoderException("Nonzero packet padding");
        if (!(ctx.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        // If the id names no open menu, or the menu's block entity is not a radio telex, nothing
        // happens.
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu) || !(menu.blockEntity() instanceof TileEntityRadioTelex blockEntity)) return;
        blockEntity.startSending();
    }
}
