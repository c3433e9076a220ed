/*
 * Encodes and decodes a fixed 6-byte control message that sets a heat exchanger's control delay.
 * The 48 bits are: an 8-bit variant, containerId - 1 in 7 bits, delay in 32 bits, and one zero
 * padding bit. The receiver acts only for a non-spectator ServerPlayer whose open menu with that
 * id is backed by a TileEntityHeaterHeatex.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityHeaterHeatex;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class HeatexDelayLayout {
    public static final int VARIANT = 41;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 6;
    public static final int MAX_BODY_BYTES = MIN_BODY_BYTES;
    public static final int BODY_BYTES = 6;

    private HeatexDelayLayout() {
    }

    public static EncodedPayload encode(int containerId, int delay) {
        // Subtracting 1 and comparing unsigned limits containerId to 1 through 100, so 0 and
        // negative ids fail along with ids above 100.
        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload encodedPayload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 6, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf payload = encodedPayload.buffer();
            int startIndex = payload.writerIndex();
            Object address_obj;
            long address;
            if (payload.hasArray()) {
                address_obj = payload.array();
                address = UnsafeHolder.BA_BASE + payload.arrayOffset() + startIndex;
            } else {
                address_obj = null;
                address = payload.memoryAddress() + startIndex;
            }
            long containerIdBits = containerId - 1L; long delayBits = delay;
            // delay starts at bit 15, so the int takes its low 17 bits and the short at byte 4
            // takes the top 15.
            UnsafeHolder.U.putInt(address_obj, address, (int) (VARIANT | (containerIdBits << VARIANT_BITS) | (delayBits << 15)));
            UnsafeHolder.U.putShort(address_obj, address + 4L, (short) ((delayBits >>> 17) & ((1L << 15) - 1L)));
            payload.writerIndex(startIndex + 6);
            return encodedPayload;
        } catch (Throwable throwable) {
            encodedPayload.release();
            throw throwable;
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object address_obj, long address, int payloadStart, int payloadLength) {
        if (payloadLength != 6) throw new DecoderException("Invalid packet length");
        long word0 = UnsafeHolder.U.getInt(address_obj, address) & 0xFFFFFFFFL; long word1 = UnsafeHolder.U.getShort(address_obj, address + 4L) & 0xFFFFL;
        // The 7-bit field could decode to 127, so values over 99 (id over 100) are refused.
        long containerIdBits = (word0 >>> VARIANT_BITS) & 0x7FL; if (Long.compareUnsigned(containerIdBits, 99L) > 0) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdBits + 1L);
        // delay is reassembled from bits 15 to 31 of word0 and the 15 low bits of word1.
        int delay = (int) ((word0 >>> 15) | (word1 << 17));
        // Only bit 47 is padding, and it must be zero.
        if (word1 >>> 15 != 0L) throw new DecoderException("Nonzero packet padding");
        if (!(context.player() instanceof ServerPlayer sender)) return;
        if (sender.isSpectator()) return;
        // If the id maps to no open BlockEntityMenu, or its block entity is another type, the
        // delay is ignored without an error.
        if (ControlAuthority.openMenu(sender, containerId) instanceof BlockEntityMenu<?> machineMenu) if (machineMenu.blockEntity() instanceof TileEntityHeaterHeatex blockEntity) blockEntity.setControlDelay(delay);
    }
}
