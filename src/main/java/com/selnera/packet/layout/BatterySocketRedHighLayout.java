/*
 * Builds and reads a two-byte control packet holding one container id; on receipt it calls
 * cycleRedHigh on the battery socket behind that container's open menu. encode packs the variant
 * tag 0x4D and containerId - 1 into a 16-bit word, and receiveFields reverses this, rejects bad
 * bodies, and ignores non-ServerPlayer senders and spectators.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;

public final class BatterySocketRedHighLayout {

    public static final int VARIANT = 0x4D;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private BatterySocketRedHighLayout() {}

    public static EncodedPayload encode(int containerId) {
        // Range check for 1 to 100 in one comparison. containerId - 1 is read as an unsigned
        // 32-bit value, so 0 becomes 0xFFFFFFFF and fails, while 100 becomes 99 and passes.
        if (((long) (containerId - 1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        boolean success = false;
        try {
            ByteBuf buf = payload.buffer();
            int base = buf.writerIndex();
            Object ba;
            long addr;
            // For heap buffers the address is offset into the backing array. For direct buffers
            // the object is null, and addr is the raw memory address at writerIndex.
            if (buf.hasArray()) {
                ba = buf.array();
                addr = UnsafeHolder.BA_BASE + buf.arrayOffset() + base;
            } else {
                ba = null;
                addr = buf.memoryAddress() + base;
            }
            // Low byte is the variant tag, the next seven bits carry containerId - 1.
            long f0 = (long) (containerId - 1);
            long w0 = VARIANT;
            w0 |= (f0 & 0x7FL) << 8;
            UnsafeHolder.U.putShort(ba, addr, (short) w0);
            buf.writerIndex(base + BODY_BYTES);
            success = true;
            return payload;
        } finally {
            // Releases the payload only when encoding threw; on success, ownership passes to the
            // caller.
            if (!success) payload.release();
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object ba, long addr, int base, int bodyBytes) {
        if (bodyBytes != BODY_BYTES) throw new io.netty.handler.codec.DecoderException("Invalid packet length");
        long w0;
        w0 = UnsafeHolder.U.getShort(ba, addr) & 0xFFFFL;
        long f0 = (w0 >>> 8) & 0x7FL;
        // Bits 8 to 14 can reach 127, but only 0 to 99 map back to valid ids 1 to 100.
        if (f0 > 99L) throw new io.netty.handler.codec.DecoderException("Invalid containerId");
        int containerId = (int) f0 + 1;
        long padding1 = (w0 >>> 15) & 0x1L;
        if (padding1 != 0L) throw new io.netty.handler.codec.DecoderException("Nonzero packet padding");
        if (!(context.player() instanceof net.minecraft.server.level.ServerPlayer player)) return;
        if (player.isSpectator()) return;
        // The high redstone mode cycles only when the containerId resolves to an open menu backed
        // by a TileEntityBatterySocket. Otherwise the packet is dropped silently.
        if (!(com.selnera.packet.ControlAuthority.openMenu(player, containerId) instanceof com.selnera.inventory.container.BlockEntityMenu<?> menu)
                || !(menu.blockEntity() instanceof com.selnera.tileentity.machine.storage.TileEntityBatterySocket be)) return;
        be.cycleRedHigh();
    }
}
