/*
 * Sends a requested control-rod position, a double in 0..1, for a research reactor menu to the
 * server. encode validates the container id and level, then packs a fixed 10-byte body: an 8-bit
 * variant, the id minus one in 7 bits, the level's 64 raw bits from bit 15 on, and one zero
 * padding bit at the top. receiveFields reverses the shifts and repeats the checks. It then
 * forwards the level to TileEntityReactorResearch.requestRodPosition when the player's open menu
 * is a ContainerReactorResearch.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityReactorResearch;
import com.selnera.inventory.container.ContainerReactorResearch;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class ResearchReactorTargetLayout {
    public static final int VARIANT = 139;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 10;
    public static final int MAX_BODY_BYTES = 10;
    public static final int BODY_BYTES = 10;

    private ResearchReactorTargetLayout() {
    }

    public static EncodedPayload encode(int containerId, double level) {
        // Unsigned compare after subtracting one accepts ids 1 to 100 only; 0 wraps to 4294967295.
        if (((long) containerId - 1L & 0xffff_ffffL) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        // Negated range so that NaN is rejected as well.
        if (!(level >= 0.0 && level <= 1.0)) {
            throw new IllegalArgumentException("Invalid level");
        }
        EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyControls.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = payload.buffer();
            int writerIndex = buf.writerIndex();
            long address;
            Object base;
            if (buf.hasArray()) {
                base = buf.array();
                address = (long) buf.arrayOffset() + (long) writerIndex + UnsafeHolder.BA_BASE;
            } else {
                address = buf.memoryAddress() + (long) writerIndex;
                base = null;
            }

            long containerIdBits = (long) containerId - 1L;
            long levelBits = Double.doubleToRawLongBits(level);
            // Layout: 8 variant bits, 7 container id bits, then the level double from bit 15 on.
            long word0 = VARIANT;
            word0 |= containerIdBits << VARIANT_BITS;
            // The low 49 bits of level fill bits 15 to 63 here; the short below carries its top 15
            // bits.
            word0 |= levelBits << 15;
            UnsafeHolder.U.putLong(base, address, word0);
            UnsafeHolder.U.putShort(base, address + 8L, (short) (levelBits >>> 49));

            buf.writerIndex(writerIndex + BODY_BYTES);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(
            ByteBuf buf, PayloadHandlerContext ctx, Object base,
            long address, int readerIndex, int length) {
        if (length != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }

        long word0 = UnsafeHolder.U.getLong(base, address);
        // Masking undoes the sign extension from getShort so the high level bits and the padding
        // bit read as unsigned.
        long word1 = UnsafeHolder.U.getShort(base, address + 8L) & 0xffffL;

        long containerIdBits = (word0 >>> VARIANT_BITS) & 127L;
        if (containerIdBits > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        int containerId = (int) (containerIdBits + 1L);

        // The 49 level bits above bit 15 of word0 are joined with the 15 bits from the short,
        // shifted to the top.
        double level = Double.longBitsToDouble(
                (word0 >>> 15) | (word1 << 49));
        if (!(level >= 0.0 && level <= 1.0)) {
            throw new DecoderException("Invalid level");
        }

        // Only bit 15 of the short remains after the level's 15 bits, and it must be zero.
        long padding = word1 >>> 15;
        if (padding != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }

        // Requests from spectators, non-server players or any other menu type are ignored after
        // decoding succeeds.
        if (ctx.player() instanceof ServerPlayer player
                && !player.isSpectator()
                && ControlAuthority.openMenu(player, containerId) instanceof ContainerReactorResearch menu
                && menu.getReactor() instanceof TileEntityReactorResearch receiver) {
            receiver.requestRodPosition(level);
        }
    }
}
