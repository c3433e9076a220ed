/*
 * Builds and reads the two-byte request that calls toggleErrorPolicy on a TileEntityRadioAUTOCAL
 * through the sender's open menu. Byte 0 is the 0x5f marker, bits 8–14 carry the container id
 * minus one and bit 15 must be zero. The handler resolves the id through ControlAuthority to a
 * RadioAutocalMenu and acts on the block entity that autocal() returns; the body holds no other
 * value, so the block entity itself decides the outcome.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioAUTOCAL;
import com.selnera.inventory.container.RadioAutocalMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioAutocalIgnoreLayout {
    /**
     * 95, i.e. 0x5f, the byte-0 marker.
     */
    public static final int VARIANT = 95;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private RadioAutocalIgnoreLayout() {}

    public static EncodedPayload encode(final int containerId) {
        // Unsigned compare of id minus one: 1 to 100 pass, 0 and negatives wrap above 99.
        if (((containerId - 1) & 0xffff_ffffL) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        final EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        try {
            final ByteBuf out = payload.buffer();
            final int base = out.writerIndex();
            final Object[] base_pointer = new Object[1];
            final long[] address_pointer = new long[1];
            // Heap buffers are addressed through their array, direct ones through an absolute
            // address.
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
                // For id 1 the word is 0x005f; the 7-bit id part cannot reach bit 15.
                UnsafeHolder.U.putShort(base_tmp, buffer_address_tmp, (short) (int) (0x5fL | (containerId_l << 8)));
            }
            // Moves the writer index by hand, since the Unsafe store leaves it unchanged.
            out.writerIndex(base + BODY_BYTES);
            return payload;
        } catch (final Throwable throwable) {
            // Releases the allocated payload on any failure before rethrowing.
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
        // Masking removes getShort's sign extension so bit 15 reads as padding.
        final long containerIdWord = (UnsafeHolder.U.getShort(base, address) & 0xffffL);
        final long containerId_raw = ((containerIdWord >>> 8)) & 0x7fL;
        // The field can hold 100 to 127, but those values are rejected.
        if (containerId_raw > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        final int containerId = (int) (containerId_raw + 1L);
        if (((containerIdWord >>> 15)) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // Needs a non-spectator ServerPlayer, a RadioAutocalMenu for the id and an autocal()
        // result of the expected type; otherwise the packet is ignored.
        if (ctx.player() instanceof final ServerPlayer player && !player.isSpectator()
                && ControlAuthority.openMenu(player, containerId) instanceof final RadioAutocalMenu menu
                && menu.autocal() instanceof final TileEntityRadioAUTOCAL receiver) {
            receiver.toggleErrorPolicy();
        }
    }

}
