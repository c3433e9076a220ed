package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineExcavator;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

/**
 * Layout for the excavator settings packet: {@code int containerId} and the five excavator toggles.
 * @see ExcavatorSettingsLayout#encode
 * @see ExcavatorSettingsLayout#receiveFields
 */
public final class ExcavatorSettingsLayout {
    /** Packet variant id written into the first byte of the body. */
    public static final int VARIANT = 55;

    /** Number of bits taken by the variant id. */
    public static final int VARIANT_BITS = 8;

    /** Minimum body size in bytes. */
    public static final int MIN_BODY_BYTES = 3;

    /** Maximum body size in bytes. */
    public static final int MAX_BODY_BYTES = 3;

    /** Fixed body size in bytes. */
    public static final int BODY_BYTES = 3;

    /** Disables accidental instantiation because this is only a packet codec holder. */
    private ExcavatorSettingsLayout() {}

    /**
     * Encodes this packet into a payload.
     * @param containerId identifies the menu whose block entity receives this packet.
     *          Valid {@code int} values are [1, 100]
     * @param drill drill toggle
     * @param crusher crusher toggle
     * @param walling walling toggle
     * @param veinminer veinminer toggle
     * @param silktouch silktouch toggle
     * @return the encoded payload; it is released here if encoding fails
     */
    public static EncodedPayload encode(int containerId, boolean drill, boolean crusher, boolean walling, boolean veinminer, boolean silktouch) {
        // Subtracting 1 and comparing as unsigned rejects 0 and every negative id as well as ids
        // above 100. The stored field is 0..99, which fits the 7 bits it is given.
        if (((containerId - 1) & 0xffff_ffffL) > 99L) throw new IllegalArgumentException("Invalid containerId");

        // The body is a fixed 3 bytes. Byte 0 holds the variant. Byte 1 holds containerId-1 in
        // bits 0-6 and the drill toggle in bit 7. Byte 2 holds crusher, walling, veinminer and
        // silktouch in bits 0-3, and its top four bits stay zero.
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
            final long drillField = drill ? 1L : 0L;
            final long crusherField = crusher ? 1L : 0L;
            final long wallingField = walling ? 1L : 0L;
            final long veinminerField = veinminer ? 1L : 0L;
            final long silktouchField = silktouch ? 1L : 0L;
            // The variant fills the low byte and containerIdField sits at bits 8-14, so drill
            // lands on bit 15. For containerId 3 with drill on, the short is 55 | 2<<8 | 1<<15 =
            // 0x8237.
            final long word0 = VARIANT
                | (containerIdField << 8)
                | (drillField << 15);
            // The short is truncated to 16 bits. That is safe only because every field was
            // range-checked and sits below bit 16.
            UnsafeHolder.U.putShort(baseObject, address + 0L, (short) word0);
            final long word1 = (crusherField & 0x01L)
                | ((wallingField & 0x01L) << 1)
                | ((veinminerField & 0x01L) << 2)
                | ((silktouchField & 0x01L) << 3);
            UnsafeHolder.U.putByte(baseObject, address + 2L, (byte) word1);
            // The writer index is advanced only after all three bytes are stored, so a failed
            // write never exposes a partial body.
            buf.writerIndex(bufferStart + 3);
            return storage;
        } catch (final Throwable throwable) {
            storage.release();
            throw throwable;
        }
    }

    /**
     * Decodes the packet body and applies the toggles to the excavator of the player's open menu.
     * @param buf buffer holding the packet
     * @param ctx handler context
     * @param baseObject underlying heap array, null for direct buffers
     * @param address offset into {@code baseObject}, or an absolute memory address when it is null
     * @param bodyBounds buffer index where the body starts
     * @param body body size in bytes
     */
    static void receiveFields(final ByteBuf buf, final PayloadHandlerContext ctx, final Object baseObject, final long address, final int bodyBounds, final int body) {
        // Every field offset below assumes exactly 3 bytes, so any other length is rejected before
        // any read.
        if (body != 3) throw new DecoderException("Invalid packet length");

        // Reading starts at byte 1 and skips the variant byte. Bit 0 of this short is therefore
        // bit 8 of the short that encode wrote.
        final long word0 = UnsafeHolder.U.getShort(baseObject, address + 1L) & 0xffffL;
        final long containerIdField = (word0) & ((1L << 7) - 1L);
        // Seven bits can carry up to 127, but only 0..99 are produced by encode.
        if (containerIdField > 99L) throw new DecoderException("Invalid containerId");
        final int containerId = (int) (containerIdField + 1);
        final boolean drill = ((word0 >>> 7) & 0x01L) != 0L;
        final boolean crusher = ((word0 >>> 8) & 0x01L) != 0L;
        final boolean walling = ((word0 >>> 9) & 0x01L) != 0L;
        final boolean veinminer = ((word0 >>> 10) & 0x01L) != 0L;
        final boolean silktouch = ((word0 >>> 11) & 0x01L) != 0L;
        // Bits 12-15 are the unused top of byte 2. Requiring them to be zero keeps exactly one
        // valid encoding per message.
        if ((word0 >>> 12) != 0L) throw new DecoderException("Nonzero packet padding");
        // Non-server players and spectators are ignored silently rather than treated as a decode
        // error.
        final ServerPlayer player = ctx.player() instanceof final ServerPlayer s ? s : null;
        if (player == null || player.isSpectator()) return;
        // The toggles are applied only when the id matches the player's open menu and that menu is
        // backed by an excavator.
        if (!(ControlAuthority.openMenu(player, containerId) instanceof final BlockEntityMenu<?> menu &&
            menu.blockEntity() instanceof final TileEntityMachineExcavator receiver)) return;
        receiver.setControlToggles(drill, crusher, walling, veinminer, silktouch);
    }
}
