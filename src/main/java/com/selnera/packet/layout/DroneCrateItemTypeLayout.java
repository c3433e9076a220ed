/*
 * Builds and reads a 2-byte control packet that switches the cargo type of a drone crate through
 * the menu a player has open. The body is one short: variant 92 in the low byte, containerId - 1
 * in the next 7 bits, and a zero top bit. encode validates the id and writes the short into the
 * payload's memory. receiveFields checks the size, id range and padding, then calls
 * toggleCargoType on the crate behind that menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityDroneCrate;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class DroneCrateItemTypeLayout {

    public static final int VARIANT = 92;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private DroneCrateItemTypeLayout() {}

    public static EncodedPayload encode(int containerId) {
        // The unsigned compare limits containerId to 1..100; an id of 0 wraps to 4294967295 and
        // fails.
        if ((containerId - 1 & 0xFFFFFFFFL) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }

        EncodedPayload payload = EncodedPayload.allocate(
            PacketFamilyControls.TYPE,
            BODY_BYTES,
            MAX_BODY_BYTES,
            false,
            false,
            false
        );
        try {
            ByteBuf heap = payload.buffer();
            int start = heap.writerIndex();
            Object base;
            long addr;
            // A heap buffer is addressed through its array and the Unsafe base offset, and a
            // direct buffer through its raw address with a null base.
            if (heap.hasArray()) {
                base = heap.array();
                addr = UnsafeHolder.BA_BASE + heap.arrayOffset() + start;
            } else {
                base = null;
                addr = heap.memoryAddress() + start;
            }

            long w0 = 0;
            w0 |= VARIANT;
            // containerId 100 gives 92 | 99 << 8 = 25436.
            w0 |= (long) (containerId - 1) << 8;

            UnsafeHolder.U.putShort(base, addr, (short) w0);

            // The writer index advances only after the short is written.
            heap.writerIndex(start + BODY_BYTES);
            return payload;
        } catch (Throwable fill) {
            payload.release();
            throw fill;
        }
    }

    @SuppressWarnings("deprecation")
    static void receiveFields(
        ByteBuf heap,
        PayloadHandlerContext ctx,
        Object base,
        long addr,
        int start,
        int n
    ) {
        if (n != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long w0;
        // The read is masked to 16 unsigned bits so the shifts below ignore sign extension.
        w0 = UnsafeHolder.U.getShort(base, addr) & 0xFFFFL;

        long containerIdRaw = (w0 >>> 8) & 0x7FL;
        // The 7-bit field can reach 127, but only 0..99 are valid.
        if (containerIdRaw > 99) {
            throw new DecoderException("Invalid containerId");
        }
        int containerId = (int) (1 + containerIdRaw);
        // Bit 15 is padding and must be zero.
        if ((w0 >>> 15) != 0) throw new DecoderException("Nonzero packet padding");

        // The switch needs a non-spectator server player whose open menu with this id is a
        // block-entity menu over a drone crate; otherwise the packet is dropped quietly.
        if (ctx.player() instanceof ServerPlayer player && !player.isSpectator()
                && ControlAuthority.openMenu(player, containerId)
                        instanceof BlockEntityMenu<?> menu
                && menu.blockEntity() instanceof TileEntityDroneCrate receiver) {
            receiver.toggleCargoType();
        }
    }
}
