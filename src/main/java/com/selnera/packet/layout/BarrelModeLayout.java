/*
 * Advances a barrel's mode. The packet carries only the container id, so
 * TileEntityBarrel.cycleMode chooses the next mode. encode writes variant 75 and containerId-1 in
 * 2 bytes. receiveFields checks the length, the id range and the padding bit. It acts only if a
 * non-spectating server player's open menu for that id is a BlockEntityMenu whose block entity is
 * a TileEntityBarrel.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.storage.TileEntityBarrel;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

// 2 → variant(8) | containerId-1(7) | pad(1)
public final class BarrelModeLayout {
    public static final int VARIANT = 75;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = (VARIANT_BITS + 7 + 1 + 7) >>> 3;
    public static final int MAX_BODY_BYTES = MIN_BODY_BYTES;
    public static final int BODY_BYTES = MIN_BODY_BYTES;

    private BarrelModeLayout() { }

    public static EncodedPayload encode(int containerId) {
        // Rejects ids outside 1..100, including 0, through the unsigned wrap.
        if ((containerId - 1 & 0xffffffffL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = payload.buffer();
            int writerIndex = buf.writerIndex();
            Object base;
            long address;

            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + writerIndex;
            } else {
                base = null;
                address = buf.memoryAddress() + writerIndex;
            }

            long containerPayload = containerId - 1L;
            UnsafeHolder.U.putShort(base, address,
                    (short) (VARIANT | (containerPayload << 8)));

            buf.writerIndex(writerIndex + BODY_BYTES);
            return payload;
        } catch (Throwable throwable) {
            // The payload is released before the exception propagates, so a failed encode doesn't
            // hold on to its buffer.
            payload.release();
            throw throwable;
        }
    }

    static void receiveFields(
            ByteBuf buf,
            PayloadHandlerContext ctx,
            Object base,
            long address,
            int readerIndex,
            int len) {
        if (len != BODY_BYTES) throw new DecoderException("Invalid packet length");
        // The 16-bit read includes the variant byte; containerId-1 is in bits 8..14 and bit 15 is
        // padding.
        long tail = UnsafeHolder.U.getShort(base, address) & 0xFFFFL;
        long containerPayload = (tail >>> 8) & 0x7fL;
        if (containerPayload > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerPayload + 1L);
        if ((tail >>> 15) != 0L) throw new DecoderException("Nonzero packet padding");

        if (ctx.player() instanceof ServerPlayer player && !player.isSpectator()
                && ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu
                && menu.blockEntity() instanceof TileEntityBarrel barrel) {
            // Each accepted packet triggers exactly one cycleMode call.
            barrel.cycleMode();
        }
    }
}
