/*
 * Encodes and decodes a ten-byte control packet that sets the target level of a manual RBMK
 * control block. The body packs an 8-bit variant, the container id in 7 bits and the raw 64-bit
 * double of the level into a long plus a trailing short, 79 bits in all. receiveFields reassembles
 * the double, checks that it lies in 0 to 1 and passes it to setTarget on the block entity behind
 * the sender's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKControlManual;
import com.selnera.inventory.container.MenuRBMKControl;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RBMKManualTargetLayout {

    public static final int VARIANT = 2;

    public static final int VARIANT_BITS = 8;

    public static final int MIN_BODY_BYTES = 10;

    public static final int MAX_BODY_BYTES = 10;

    public static final int BODY_BYTES = 10;

    private RBMKManualTargetLayout() {
    }

    public static EncodedPayload encode(int containerId, double level) {
        if (Integer.toUnsignedLong(containerId - 1) > 99L)
            throw new IllegalArgumentException("Invalid containerId");
        // The negated range test also rejects NaN, which fails both comparisons.
        if (!(level >= 0.0 && level <= 1.0))
            throw new IllegalArgumentException("Invalid level");
        EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyControls.TYPE,
                BODY_BYTES,
                MAX_BODY_BYTES,
                false,
                false,
                false);
        try {
            ByteBuf buffer = payload.buffer();
            final int startIndex = buffer.writerIndex();
            Object base;
            long address;
            if (buffer.hasArray()) {
                base = buffer.array();
                address = UnsafeHolder.BA_BASE + buffer.arrayOffset() + startIndex;
            } else {
                base = null;
                address = buffer.memoryAddress() + startIndex;
            }
            long levelBits = Double.doubleToRawLongBits(level);
            // the level starts at bit 15 and spills into the trailing short
            long header = (VARIANT) | ((Integer.toUnsignedLong(containerId - 1)) << 8) | ((levelBits) << 15);
            UnsafeHolder.U.putLong(base, address, header);
            // The top 15 bits of the double, bits 49 to 63, go here; for level 1.0 that is
            // 0x3FF0000000000000 >>> 49 = 0x1FF8, leaving bit 15 of the short as the single
            // padding bit.
            UnsafeHolder.U.putShort(base, address + 8, (short) (levelBits >>> 49));
            buffer.writerIndex(startIndex + BODY_BYTES);
            return payload;
        } catch (Throwable thrown) {
            payload.release();
            throw thrown;
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext ctx,
            Object base, long address, int startIndex, int bytes) {
        if (bytes != BODY_BYTES)
            throw new DecoderException("Invalid packet length");
        long headWord = UnsafeHolder.U.getLong(base, address);
        long tailWord = UnsafeHolder.U.getShort(base, address + 8) & 0xFFFFL;
        long raw = (headWord >>> 8) & 0x7FL;
        if (raw > 99L)
            throw new DecoderException("Invalid containerId");
        int containerId = (int) (raw + 1);
        // headWord >>> 15 supplies the low 49 bits and tailWord << 49 the high 15; the padding bit
        // is shifted out here, so it is checked separately below.
        double value = Double.longBitsToDouble((headWord >>> 15)
                | (tailWord << 49));
        // The decoded bits can form any double, including NaN, so the range is checked again.
        if (!(value >= 0.0 && value <= 1.0))
            throw new DecoderException("Invalid level");
        if ((tailWord >>> 15) != 0)
            throw new DecoderException("Nonzero packet padding");
        // setTarget runs only for a non-spectator server player whose open menu for this id is an
        // RBMK control menu over a manual control block.
        if (ctx.player() instanceof ServerPlayer player && player.isSpectator() == false
                && ControlAuthority.openMenu(player, containerId) instanceof MenuRBMKControl abstractcontainermenu) {
            if (abstractcontainermenu.blockEntity() instanceof BlockEntityRBMKControlManual manual) {
                manual.setTarget(value);
            }
        }
    }
}
