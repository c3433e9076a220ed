/*
 * Builds and parses a fixed two-byte control packet that asks the server to toggle the reboot
 * policy of an autocal radio reached through an open menu. encode writes a 16-bit header: the
 * variant goes in the low byte and containerId - 1 in the next seven bits, with the top bit left
 * zero. receiveFields checks the length, the id range and that zero bit before acting. It then
 * acts only for a non-spectator server player whose menu for that id is a RadioAutocalMenu backed
 * by a TileEntityRadioAUTOCAL. Every other case is dropped without error.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioAUTOCAL;
import com.selnera.inventory.container.RadioAutocalMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioAutocalRebootLayout {
    public static final int VARIANT = 0x60;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private RadioAutocalRebootLayout() {
    }

    public static EncodedPayload encode(int containerId) {
        // The unsigned compare accepts only ids 1 to 100. For 0, containerId - 1 is -1, which
        // reads as about 4.29 billion unsigned, so zero and negative ids fail the same single
        // test.
        if (Integer.toUnsignedLong(containerId - 1) > 99L)
            throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf dst = encoded.buffer();
            int dstBase = dst.writerIndex();
            Object dstBase_ = dst.hasArray() ? dst.array(): null;
            // A heap buffer is addressed as its backing array plus Unsafe's array base and offset.
            // A direct buffer uses a null base with its raw memory address, which Unsafe treats as
            // absolute.
            long dstAddress = dst.hasArray() ? UnsafeHolder.BA_BASE + dst.arrayOffset() + dstBase : dst.memoryAddress() + dstBase;
            long containerId_ = containerId - 1;
            // low byte: variant, next 7 bits: containerId - 1
            long header = VARIANT;
            // containerId - 1 is at most 99, so it fits in bits 8 to 14 and bit 15 stays zero. For
            // containerId 5 the header is 0x60 | (4 << 8) = 0x0460.
            header |= containerId_ << 8;
            UnsafeHolder.U.putShort(dstBase_, dstAddress + 0, (short) header);
            dst.writerIndex(dstBase + 2);
            return encoded;
        } catch (Throwable t) {
            // If any write step throws, the allocated payload is released so it does not leak, and
            // the error still reaches the caller.
            encoded.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object buffer_, long address_, int readBase_, int bodyBytes) {
        if (bodyBytes != 2)
            throw new DecoderException("Invalid packet length");
            long header = UnsafeHolder.U.getShort(buffer_, address_ + 0) & 0xFFFFL;
        // Bits 8 to 14 carry the id: 0x0460 gives 4, so containerId is 5. A raw value from 100 to
        // 127 is rejected.
        long containerId_ = (header >>> 8) & 0x7FL;
        if (containerId_ > 99L)
            throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerId_ + 1);
        long padding = header >>> 15;
        if (padding != 0L)
            throw new DecoderException("Nonzero packet padding");
            if (context.player() instanceof ServerPlayer player && !player.isSpectator())
        {
                if (ControlAuthority.openMenu(player, containerId) instanceof RadioAutocalMenu menu)
        {
                    if (menu.autocal() instanceof TileEntityRadioAUTOCAL be)
        {
                        be.toggleRebootPolicy();
                    }
                }
            }
    }
}
