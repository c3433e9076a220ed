/*
 * Sets a balefire bomb's timer to between 1 and 999 seconds. encode packs variant 37,
 * containerId-1 and seconds-1 into one 4-byte int. receiveFields unpacks it and enforces both
 * ranges and zero padding. It calls setTimerSeconds only when a non-spectating server player's
 * open menu for that id is a ContainerNukeFstbmb holding a TileEntityNukeBalefire.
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

// 4 → variant(8) | containerId-1(7) | secondsMinus1(10) | pad(7)
public final class BalefireTimerLayout {
    public static final int VARIANT = 37;
    public static final int VARIANT_BITS = 8;
    /**
     * 8 + 7 + 10 + 7 bits make exactly 32, so the body is 4 bytes.
     */
    public static final int MIN_BODY_BYTES = (VARIANT_BITS + 7 + 10 + 7) >>> 3;
    public static final int MAX_BODY_BYTES = MIN_BODY_BYTES;
    public static final int BODY_BYTES = MIN_BODY_BYTES;

    private BalefireTimerLayout() { }

    public static EncodedPayload encode(int containerId, int seconds) {
        if ((containerId - 1 & 0xffffffffL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        // The unsigned wrap of seconds-1 admits only 1..999, so 0 and negative values fail.
        if ((seconds - 1 & 0xffffffffL) > 998L) {
            throw new IllegalArgumentException("Invalid seconds");
        }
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
            long secondsMinus1 = seconds - 1L;
            UnsafeHolder.U.putInt(base, address,
                    (int) (VARIANT | (containerPayload << 8) | (secondsMinus1 << 15)));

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
        // An unsigned read of the whole body, including the variant byte, which isn't checked
        // again.
        long tail = UnsafeHolder.U.getInt(base, address) & 0xFFFF_FFFFL;
        long containerPayload = (tail >>> 8) & 0x7fL;
        if (containerPayload > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerPayload + 1L);
        // Ten bits can hold values up to 1023, so 999..1023 must still be rejected.
        long secondsMinus1 = (tail >>> 15) & 0x3ffL;
        if (secondsMinus1 > 998L) throw new DecoderException("Invalid seconds");
        int seconds = (int) (secondsMinus1 + 1L);
        if ((tail >>> 25) != 0L) throw new DecoderException("Nonzero packet padding");

        // Fails silently when the player, menu or bomb doesn't match.
        if (ctx.player() instanceof ServerPlayer player && !player.isSpectator()
                && ControlAuthority.openMenu(player, containerId) instanceof ContainerNukeFstbmb menu
                && menu.getBomb() instanceof TileEntityNukeBalefire nuke) {
            nuke.setTimerSeconds(seconds);
        }
    }
}
