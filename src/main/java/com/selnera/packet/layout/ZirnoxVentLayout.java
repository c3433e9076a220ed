/*
 * Builds and handles a fixed two-byte control packet that asks the server to vent carbon dioxide
 * from a TileEntityReactorZirnox behind an open menu. The layout matches the toggle packet except
 * for variant 21: encode writes (containerId - 1) << 8 | 21 as one short through UnsafeHolder.U,
 * and receiveFields decodes and validates it, then walks from player to menu to block entity
 * before calling ventCarbonDioxide.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityReactorZirnox;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

/**
 * 2-byte body (packet type {@value #VARIANT}).
 * <p>
 * bits 0-7 = variant, bits 8-14 = containerId - 1, bit 15 = padding.
 */
public final class ZirnoxVentLayout {

    public static final int VARIANT = 21;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = MAX_BODY_BYTES;

    private ZirnoxVentLayout() {}

    public static EncodedPayload encode(int containerId) {
        // The unsigned view of containerId - 1 limits containerId to 1..100; 0 wraps to 4294967295
        // and is refused.
        if (((long)containerId - 1 & 0xFFFFFFFFL) > 99) throw new IllegalArgumentException("Invalid containerId");
        var payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        try {
            var buffer = payload.buffer();
            var start = buffer.writerIndex();
            Object base;
            long address;
            // A null base with an absolute address lets the same Unsafe call write into direct
            // memory; heap buffers need the array as base.
            if (buffer.hasArray()) {
                base = buffer.array();
                address = UnsafeHolder.BA_BASE + buffer.arrayOffset() + (long)start;
            } else {
                base = null;
                address = buffer.memoryAddress() + (long)start;
            }
            // containerId 1 encodes as 0 << 8 | 21 = 21, containerId 100 as 99 << 8 | 21 = 25365.
            var word = ((long)containerId - 1) << VARIANT_BITS | VARIANT;
            UnsafeHolder.U.putShort(base, address, (short)(word));
            // Without this step the buffer would still report zero written bytes after the raw
            // write.
            buffer.writerIndex(start + BODY_BYTES);
            return payload;
        } catch (Throwable t) {
            // Frees the allocated buffer when any step fails, then rethrows the original error.
            payload.release();
            throw t;
        }
    }

    static void receiveFields(
        ByteBuf buffer,
        PayloadHandlerContext context,
        Object base,
        long address,
        int start,
        int bodyBytes) {
        if (bodyBytes != BODY_BYTES) throw new DecoderException("Invalid packet length");
        var word = (long)UnsafeHolder.U.getShort(base, address) & 0xFFFFL;
        var shifted = word >>> VARIANT_BITS;
        // The 0x7F mask keeps bits 8-14; values 100 to 127 fit the field but are rejected next.
        var containerIdBits = shifted & 0x7FL;
        if (containerIdBits > 99) throw new DecoderException("Invalid containerId");
        int containerId = (int)(containerIdBits + 1);
        // Bit 15 must be zero; a set bit means the sender did not follow this layout.
        if ((word >>> (Byte.SIZE * BODY_BYTES - 1)) != 0) throw new DecoderException("Nonzero packet padding");
        if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        // The menu the player has open must match containerId and be backed by a block entity; a
        // stale or wrong id ends handling quietly.
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu)) return;
        if (!(menu.blockEntity() instanceof TileEntityReactorZirnox reactor)) return;
        reactor.ventCarbonDioxide();
    }
}
