/*
 * Packs a radar link-slot position command into a fixed 11-byte body and unpacks it on the server.
 * encode checks the container id (1 to 100) and the slot (0 to 7), then writes the variant byte,
 * the fields and zero padding straight into the payload's memory with Unsafe. receiveFields reads
 * the same bit positions back, rejects a bad length, id range or padding, and passes x and z to
 * the radar behind the player's open menu. Both sides share one bit map: variant 0–7, container id
 * minus one 8–14, slot 15–17, x 18–49, z 50–81, zero 82–87.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineRadarNT;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadarDispatchPositionLayout {
    /**
     * Equals 0x87, the value encode places in the low 8 bits of byte 0.
     */
    public static final int VARIANT = 135;
    public static final int VARIANT_BITS = 8;
    /**
     * Minimum, maximum and exact size are all 11, so the body never varies in length and
     * receiveFields rejects any other size.
     */
    public static final int MIN_BODY_BYTES = 11;
    public static final int MAX_BODY_BYTES = 11;
    public static final int BODY_BYTES = 11;

    private RadarDispatchPositionLayout() {}

    public static EncodedPayload encode(final int containerId, final int linkSlot, final int x, final int z) {
        // Subtracting one and comparing as an unsigned 32-bit value accepts exactly 1 to 100 in
        // one test: 0 becomes 0xffffffff and negatives become huge, both above 99.
        if (((containerId - 1) & 0xffff_ffffL) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        // The same unsigned test lets only 0 to 7 through, which is what the slot's 3 bits can
        // hold.
        if (((linkSlot) & 0xffff_ffffL) > 7L) {
            throw new IllegalArgumentException("Invalid linkSlot");
        }
        final EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        try {
            final ByteBuf out = payload.buffer();
            final int base = out.writerIndex();
            final Object[] base_pointer = new Object[1];
            final long[] address_pointer = new long[1];
            // Heap buffers are addressed as array object plus byte offset, direct buffers as a raw
            // address with a null base; either way the address points at the current writer index.
            if (out.hasArray()) {
                base_pointer[0] = out.array();
                address_pointer[0] = UnsafeHolder.BA_BASE + out.arrayOffset() + base;
            } else {
                base_pointer[0] = null;
                address_pointer[0] = out.memoryAddress() + base;
            }
            {
                final Object base_tmp = base_pointer[0];
                final long buffer_address_tmp = address_pointer[0];
                final long containerId_l = (long) (containerId - 1);
                final long linkSlot_l = (long) (linkSlot);
                final long x_l = (long) (x);
                final long z_l = (long) (z);
                // First 8 bytes: variant, id, slot, all 32 bits of x (masked so sign extension
                // cannot spill into z) and the low 14 bits of z, whose upper bits fall off the
                // long when shifted by 50.
                UnsafeHolder.U.putLong(base_tmp, buffer_address_tmp, 0x87L | (containerId_l << 8) | (linkSlot_l << 15) | ((x_l & 0xffff_ffffL) << 18) | (z_l << 50));
                // the second word starts at byte 3 and carries the upper bits of x and the rest of z
                UnsafeHolder.U.putLong(base_tmp, buffer_address_tmp + 3L, ((x_l >>> 6) & 0x3ffffffL) | ((z_l & 0xffff_ffffL) << 26));
            }
            // Unsafe writes leave the ByteBuf indices untouched, so the writer index is moved by
            // hand to expose the 11 bytes.
            out.writerIndex(base + BODY_BYTES);
            return payload;
        } catch (final Throwable throwable) {
            payload.release();
            throw throwable;
        }
    }

    static void receiveFields(
            final ByteBuf in,
            final PayloadHandlerContext ctx,
            final Object base,
            final long address,
            final int start,
            final int size) {
        if (size != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        // address points at the variant byte, so 8 bytes read from offset 1 cover body bits 8–71,
        // with the container id at bit 0.
        final long containerIdToZWord = UnsafeHolder.U.getLong(base, address + 1L);
        // The last two bytes hold z's upper 10 bits in their low bits and the padding above them.
        final long zWord = (UnsafeHolder.U.getShort(base, address + 9L) & 0xffffL);
        final long containerId_raw = (containerIdToZWord) & 0x7fL;
        // Seven bits allow 0 to 127; only 0 to 99 map back to ids 1 to 100.
        if (containerId_raw > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        final int containerId = (int) (containerId_raw + 1L);
        final int linkSlot = (int) (((containerIdToZWord >>> 7) & 0x7L));
        final int x = (int) ((containerIdToZWord >>> 10));
        // The int cast keeps 22 bits from the long and 10 from the tail; z = -1 arrives as 22 ones
        // plus 10 ones and decodes to -1 again.
        final int z = (int) (((containerIdToZWord >>> 42) | (zWord << 22)));
        if (((zWord >>> 10)) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // Dispatches only for a non-spectator ServerPlayer whose id resolves through
        // ControlAuthority to a block-entity menu on a radar; any other case drops the packet
        // without an error.
        if (ctx.player() instanceof final ServerPlayer player && !player.isSpectator()
                && ControlAuthority.openMenu(player, containerId) instanceof final BlockEntityMenu<?> menu
                && menu.blockEntity() instanceof final TileEntityMachineRadarNT receiver) {
            receiver.dispatchLinkPosition(player, linkSlot, x, z);
        }
    }

}
