/*
 * Encodes and handles a two-byte payload that makes the server call print() on a radio telex.
 * encode packs the variant and a container id from 1 to 100 into one 16-bit word and writes it
 * with Unsafe. receiveFields unpacks that word and rejects a bad id or a set top bit. Only then
 * does it act, and only for a non-spectator server player whose menu with that id is a
 * BlockEntityMenu over a TileEntityRadioTelex.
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

public final class RadioTelexPrintLayout {
    public static final int VARIANT = 100;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = MAX_BODY_BYTES;
    private RadioTelexPrintLayout() {}
    public static EncodedPayload encode(int containerId) {
        // Subtracting one and masking to unsigned 32 bits tests both ends at once: 0 becomes
        // 4294967295 and 101 becomes 100, so only ids 1 to 100 pass.
        if (((long) containerId - 1L & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload encodedPayload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = encodedPayload.buffer();
            int base = buf.writerIndex();
            Object bytes;
            long address;
            // Heap buffers are addressed as the backing array plus the array base offset; direct
            // buffers use a null base plus the absolute memory address.
            if (buf.hasArray()) {
                bytes = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + base;
            } else {
                bytes = null;
                address = buf.memoryAddress() + base;
            }
            // low byte: variant, bits 8..14: containerId - 1
            long header = ((long) containerId - 1L) << 8 | VARIANT;
            // For containerId 5 this stores 4 << 8 | 100, which is 0x0464.
            UnsafeHolder.U.putShort(bytes, address, (short) header);
            // Unsafe writes do not move the writer index, so it is advanced past the body here.
            buf.writerIndex(base + BODY_BYTES);
            return encodedPayload;
        } catch (Throwable t) {
            encodedPayload.release();
            throw t;
        }
    }
    static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object bytes, long address, int base, int byteLength) {
        if (byteLength != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long word0 = UnsafeHolder.U.getShort(bytes, address) & 0xFFFFL;
        long containerIdBits = word0 >>> 8 & 0x7F;
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdBits + 1L);
        // Bit 15 carries nothing in this layout, so a set bit makes the packet malformed.
        if (word0 >>> 15 != 0L) throw new DecoderException("Nonzero packet padding");
        // Malformed input has already thrown by this point; a valid packet from a spectator or a
        // non-server player is silently dropped.
        if (!(ctx.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu) || !(menu.blockEntity() instanceof TileEntityRadioTelex blockEntity)) return;
        blockEntity.print();
    }
}
