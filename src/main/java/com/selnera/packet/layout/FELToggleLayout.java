package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityFEL;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

/**
 * Layout for the FEL toggle packet.
 * Uses only {@code int containerId}
 * @see FELToggleLayout#encode
 * @see FELToggleLayout#receiveFields
 */
public final class FELToggleLayout {
    /** Packet variant id written into the first byte of the body. */
    public static final int VARIANT = 24;

    /** Number of bits taken by the variant id. */
    public static final int VARIANT_BITS = 8;

    /** Minimum body size in bytes. */
    public static final int MIN_BODY_BYTES = 2;

    /** Maximum body size in bytes. */
    public static final int MAX_BODY_BYTES = 2;

    /** Fixed body size in bytes. */
    public static final int BODY_BYTES = 2;

    /** Disables accidental instantiation because this is only a packet codec holder. */
    private FELToggleLayout() {}

    /**
     * Encodes this packet into a payload.
     * @param containerId identifies the menu whose block entity receives this packet.
     *          Valid {@code int} values are [1, 100]
     * @return the encoded payload; it is released here if encoding fails
     */
    public static EncodedPayload encode(int containerId) {
        // Subtracting 1 and comparing as unsigned rejects 0, all negative ids and ids above 100 in
        // a single test.
        if (((containerId - 1) & 0xffff_ffffL) > 99L) throw new IllegalArgumentException("Invalid containerId");

        // The body is 2 bytes. Byte 0 holds the variant and byte 1 holds containerId-1 in bits
        // 0-6. Bit 7 is padding that must stay zero.
        final var storage = EncodedPayload.allocate(
            PacketFamilyControls.TYPE,
            BODY_BYTES,
            MAX_BODY_BYTES,
            false,
            false,
            false
        );
        try {
            final var buf = storage.buffer();
            final int bufferStart = buf.writerIndex();
            final Object baseObject;
            final long address;
            if (buf.hasArray()) {
                baseObject = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + bufferStart;
            } else {
                baseObject = null;
                address = buf.memoryAddress() + bufferStart;
            }

            final long containerIdField = (containerId - 1L);
            // For containerId 1 the short is 24 | 0<<8 = 0x0018. For containerId 100 it is 24 |
            // 99<<8 = 0x6318.
            final long word0 = VARIANT
                | (containerIdField << 8);
            UnsafeHolder.U.putShort(baseObject, address + 0L, (short) word0);
            // The writer index moves only after the store has succeeded.
            buf.writerIndex(bufferStart + 2);
            return storage;
        } catch (final Throwable throwable) {
            storage.release();
            throw throwable;
        }
    }

    /**
     * Decodes the packet body and toggles the laser of the player's open menu.
     * @param buf buffer holding the packet
     * @param ctx handler context
     * @param baseObject underlying heap array, null for direct buffers
     * @param address offset into {@code baseObject}, or an absolute memory address when it is null
     * @param bodyBounds buffer index where the body starts
     * @param body body size in bytes
     */
    static void receiveFields(final ByteBuf buf, final PayloadHandlerContext ctx, final Object baseObject, final long address, final int bodyBounds, final int body) {
        // The single short read below assumes exactly 2 bytes.
        if (body != 2) throw new DecoderException("Invalid packet length");

        final long word0 = UnsafeHolder.U.getShort(baseObject, address + 0L) & 0xffffL;
        final long containerIdField = (word0 >>> 8) & ((1L << 7) - 1L);
        // Seven bits can carry up to 127, but only 0..99 are produced by encode.
        if (containerIdField > 99L) throw new DecoderException("Invalid containerId");
        final int containerId = (int) (containerIdField + 1);
        // Bit 15 is the unused top bit of byte 1. A nonzero value there is not a valid encoding.
        if ((word0 >>> 15) != 0L) throw new DecoderException("Nonzero packet padding");
        final ServerPlayer player = ctx.player() instanceof final ServerPlayer s ? s : null;
        // Non-server players and spectators are dropped silently rather than raising an error.
        if (player == null || player.isSpectator()) return;
        // The toggle goes through only when the id matches the player's open menu and that menu is
        // backed by a wavelength laser.
        if (!(ControlAuthority.openMenu(player, containerId) instanceof final BlockEntityMenu<?> menu &&
            menu.blockEntity() instanceof final TileEntityFEL receiver)) return;
        receiver.toggleFromControl();
    }
}
