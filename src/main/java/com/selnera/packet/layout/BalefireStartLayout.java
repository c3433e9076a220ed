/*
 * Start command for a balefire bomb that carries nothing but the container id. encode writes 2
 * bytes: variant 36 in the low byte and containerId-1 above it. receiveFields requires exactly 2
 * bytes and rejects ids over 100 or a set padding bit. It calls startFromControl only when a
 * non-spectating server player's open menu for that id is a ContainerNukeFstbmb whose bomb is a
 * TileEntityNukeBalefire.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.bomb.TileEntityNukeBalefire;
import com.selnera.inventory.container.ContainerNukeFstbmb;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

// 2 → variant(8) | containerId-1(7) | pad(1)
public final class BalefireStartLayout {
    public static final int VARIANT = 36;
    public static final int VARIANT_BITS = 8;
    /**
     * 8 + 7 + 1 bits, rounded up to whole bytes, gives 2.
     */
    public static final int MIN_BODY_BYTES = (VARIANT_BITS + 7 + 1 + 7) >>> 3;
    public static final int MAX_BODY_BYTES = MIN_BODY_BYTES;
    public static final int BODY_BYTES = MIN_BODY_BYTES;

    private BalefireStartLayout() { }

    public static EncodedPayload encode(int containerId) {
        // The unsigned wrap of containerId-1 admits only ids 1..100.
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

            // The raw write leaves the writer index alone, so it is moved past the 2 bytes here.
            buf.writerIndex(writerIndex + BODY_BYTES);
            return payload;
        } catch (Throwable throwable) {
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
        // Reads the whole body, variant included, but only bits 8..15 are examined.
        long tail = UnsafeHolder.U.getShort(base, address) & 0xFFFFL;
        long containerPayload = (tail >>> 8) & 0x7fL;
        if (containerPayload > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerPayload + 1L);
        if ((tail >>> 15) != 0L) throw new DecoderException("Nonzero packet padding");

        // Any other player, menu or bomb is dropped silently.
        if (ctx.player() instanceof ServerPlayer player && !player.isSpectator()
                && ControlAuthority.openMenu(player, containerId) instanceof ContainerNukeFstbmb menu
                && menu.getBomb() instanceof TileEntityNukeBalefire nuke) {
            nuke.startFromControl();
        }
    }
}
