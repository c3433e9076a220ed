/*
 * Encodes and decodes a fixed three-byte control packet that toggles one colour group on a manual
 * RBMK control block. encode validates the container id and colour, then writes the variant byte
 * and a short packing both values. receiveFields unpacks and re-validates them and calls
 * toggleGroup on the block entity behind the sender's open menu.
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

public final class RBMKManualColorLayout {

    public static final int VARIANT = 3;

    public static final int VARIANT_BITS = 8;

    public static final int MIN_BODY_BYTES = 3;

    public static final int MAX_BODY_BYTES = 3;

    public static final int BODY_BYTES = 3;

    private RBMKManualColorLayout() {
    }

    /**
     * Container ids run 1 to 100 and colours 0 to 4; the unsigned comparisons turn negative inputs
     * into huge values so they fail the same bounds.
     */
    public static EncodedPayload encode(int containerId, int color) {
        if (Integer.toUnsignedLong(containerId - 1) > 99L)
            throw new IllegalArgumentException("Invalid containerId");
        if (Integer.toUnsignedLong(color) > 4)
            throw new IllegalArgumentException("Invalid color");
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
            // 7 bits of container id followed by 3 bits of color
            long header = (Integer.toUnsignedLong(containerId - 1)) | ((Integer.toUnsignedLong(color)) << 7);
            // For containerId 5 and colour 3 the header is 4 | (3 << 7) = 388, written after the
            // variant byte; bits 10 to 15 stay zero.
            UnsafeHolder.U.putByte(base, address, (byte) (VARIANT));
            UnsafeHolder.U.putShort(base, address + 1, (short) (header));
            buffer.writerIndex(startIndex + BODY_BYTES);
            return payload;
        } catch (Throwable thrown) {
            payload.release();
            throw thrown;
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext ctx,
            Object base, long address, int startIndex, int bytes) {
        // Only an exact three-byte body is accepted.
        if (bytes != BODY_BYTES)
            throw new DecoderException("Invalid packet length");
        long header = (UnsafeHolder.U.getShort(base, address + 1) & 0xFFFFL);
        long raw = header & 0x7FL;
        if (raw > 99L)
            throw new DecoderException("Invalid containerId");
        int containerId = (int) (raw + 1);
        // Three colour bits can hold up to 7, so values 5 to 7 are rejected here, and any bit
        // above the colour fails the padding check.
        raw = (header >>> 7) & 7L;
        if (raw > 4)
            throw new DecoderException("Invalid color");
        int color = (int) (raw);
        if ((header >>> 10) != 0)
            throw new DecoderException("Nonzero packet padding");
        // The toggle applies only for a non-spectator server player whose menu for this id, as
        // ControlAuthority.openMenu returns it, is an RBMK control menu over a manual control
        // block; otherwise nothing happens.
        if (ctx.player() instanceof ServerPlayer player && player.isSpectator() == false
                && ControlAuthority.openMenu(player, containerId) instanceof MenuRBMKControl abstractcontainermenu) {
            if (abstractcontainermenu.blockEntity() instanceof BlockEntityRBMKControlManual manual) {
                manual.toggleGroup(color);
            }
        }
    }
}
