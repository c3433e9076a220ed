/*
 * Carries four band limits for a reactor control panel from client to server, for a menu
 * identified by container id: two level bounds in 0..100 and two heat bounds in 0..50000. encode
 * validates every field, then packs an 8-bit variant, the container id minus one in 7 bits and the
 * four doubles into a fixed 34-byte body through Unsafe. receiveFields unpacks the same bit
 * positions and repeats each range check as a DecoderException. Only after that does it apply the
 * band to the TileEntityReactorControl behind the player's open menu. Both methods must keep
 * identical shift counts, with the doubles starting at stream bit 15.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityReactorControl;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class ReactorControlCurveLayout {
    public static final int VARIANT = 1;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 34;
    public static final int MAX_BODY_BYTES = 34;
    public static final int BODY_BYTES = 34;

    private ReactorControlCurveLayout() {
    }

    public static EncodedPayload encode(
            int containerId, double levelLower, double levelUpper, double heatLower, double heatUpper) {
        // Subtracting one and masking as unsigned maps the accepted ids 1 to 100 onto 0 to 99. Id
        // 0 becomes 4294967295 and negatives become huge, so one comparison rejects both ends.
        if (((long) containerId - 1L & 0xffff_ffffL) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        // Written as negated ranges so that NaN is rejected as well.
        if (!(levelLower >= 0.0 && levelLower <= 100.0)) {
            throw new IllegalArgumentException("Invalid levelLower");
        }
        if (!(levelUpper >= 0.0 && levelUpper <= 100.0)) {
            throw new IllegalArgumentException("Invalid levelUpper");
        }
        if (!(heatLower >= 0.0 && heatLower <= 50_000.0)) {
            throw new IllegalArgumentException("Invalid heatLower");
        }
        if (!(heatUpper >= 0.0 && heatUpper <= 50_000.0)) {
            throw new IllegalArgumentException("Invalid heatUpper");
        }

        EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyControls.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = payload.buffer();
            int writerIndex = buf.writerIndex();
            Object base;
            long address;
            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + (long) buf.arrayOffset() + (long) writerIndex;
            } else {
                base = null;
                address = buf.memoryAddress() + (long) writerIndex;
            }

            // Ids travel minus one, so 1..100 become 0..99, which fit the 7-bit field whose
            // maximum is 127.
            long containerIdBits = (long) containerId - 1L;
            long levelLowerBits = Double.doubleToRawLongBits(levelLower);
            long levelUpperBits = Double.doubleToRawLongBits(levelUpper);
            long heatLowerBits = Double.doubleToRawLongBits(heatLower);
            long heatUpperBits = Double.doubleToRawLongBits(heatUpper);

            // Layout: 8 variant bits, 7 container id bits, then the four doubles from bit 15 on.
            long word0 = VARIANT;
            word0 |= containerIdBits << VARIANT_BITS;
            word0 |= levelLowerBits << 15;
            UnsafeHolder.U.putLong(base, address, word0);

            // 49 is 64 minus 15: the high 15 bits of the previous double carry into the next
            // word's low bits. Each double k therefore spans stream bits 15+64k to 78+64k.
            long word1 = levelLowerBits >>> 49;
            word1 |= levelUpperBits << 15;
            UnsafeHolder.U.putLong(base, address + 8L, word1);

            long word2 = levelUpperBits >>> 49;
            word2 |= heatLowerBits << 15;
            UnsafeHolder.U.putLong(base, address + 16L, word2);

            long word3 = heatLowerBits >>> 49;
            word3 |= heatUpperBits << 15;
            UnsafeHolder.U.putLong(base, address + 24L, word3);

            // The last 15 bits of heatUpper end the stream at bit 270, so a 2-byte write completes
            // 34 bytes and leaves bit 271 as zero padding.
            int word4 = (int) (heatUpperBits >>> 49);
            UnsafeHolder.U.putShort(base, address + 32L, (short) word4);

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
        long word1 = UnsafeHolder.U.getLong(base, address + 8L);
        long word2 = UnsafeHolder.U.getLong(base, address + 16L);
        long word3 = UnsafeHolder.U.getLong(base, address + 24L);
        // The short is masked to 16 unsigned bits so the sign extension from getShort cannot leak
        // into the shifted double or the padding check.
        long word4 = UnsafeHolder.U.getShort(base, address + 32L) & 0xffffL;

        // The 7-bit field can hold 100 to 127, which encode never produces, hence the explicit
        // bound.
        long containerIdBits = (word0 >>> VARIANT_BITS) & 127L;
        if (containerIdBits > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        int containerId = (int) (containerIdBits + 1L);

        double levelLower = Double.longBitsToDouble(
                (word0 >>> 15) | (word1 << 49));
        if (!(levelLower >= 0.0 && levelLower <= 100.0)) {
            throw new DecoderException("Invalid levelLower");
        }

        double levelUpper = Double.longBitsToDouble(
                (word1 >>> 15) | (word2 << 49));
        if (!(levelUpper >= 0.0 && levelUpper <= 100.0)) {
            throw new DecoderException("Invalid levelUpper");
        }

        double heatLower = Double.longBitsToDouble(
                (word2 >>> 15) | (word3 << 49));
        if (!(heatLower >= 0.0 && heatLower <= 50_000.0)) {
            throw new DecoderException("Invalid heatLower");
        }

        double heatUpper = Double.longBitsToDouble(
                (word3 >>> 15) | (word4 << 49));
        if (!(heatUpper >= 0.0 && heatUpper <= 50_000.0)) {
            throw new DecoderException("Invalid heatUpper");
        }

        // Bit 15 of the last short is the single padding bit above heatUpper.
        long heatUpperHigh = word4 >>> 15;
        if (heatUpperHigh != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }

        // The request is dropped without error when it comes from a non-server player or a
        // spectator, or when the open menu is not backed by a TileEntityReactorControl. This
        // happens only after full validation.
        if (ctx.player() instanceof ServerPlayer player
                && !player.isSpectator()
                && ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu
                && menu.blockEntity() instanceof TileEntityReactorControl receiver) {
            receiver.setBand(levelLower, levelUpper, heatLower, heatUpper);
        }
    }
}
