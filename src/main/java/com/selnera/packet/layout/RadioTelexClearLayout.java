/*
 * Builds and parses a fixed two-byte control packet that clears the receive buffer of a telex
 * radio behind an open menu. encode puts the variant in the low byte of a 16-bit header and
 * containerId - 1 in the next seven bits, leaving bit 15 zero. receiveFields reverses this,
 * checking the length, the id range and that bit. The clear runs only for a non-spectator server
 * player whose menu for the id has a TileEntityRadioTelex as its block entity. Otherwise the
 * packet does nothing.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTelex;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTelexClearLayout {
    public static final int VARIANT = 0x65;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private RadioTelexClearLayout() {
    }

    public static EncodedPayload encode(int containerId) {
        // containerId must be 1 to 100. The unsigned compare turns 0 and negative ids into huge
        // values, so the one test rejects them too.
        if (Integer.toUnsignedLong(containerId - 1) > 99L)
            throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf dst = encoded.buffer();
            int dstBase = dst.writerIndex();
            Object dstBase_ = dst.hasArray() ? dst.array(): null;
            long dstAddress = dst.hasArray() ? UnsafeHolder.BA_BASE + dst.arrayOffset() + dstBase : dst.memoryAddress() + dstBase;
            long containerId_ = containerId - 1;
            long header = VARIANT;
            // For containerId 1 the stored value is 0, giving header 0x0065.
            header |= containerId_ << 8;
            UnsafeHolder.U.putShort(dstBase_, dstAddress + 0, (short) header);
            dst.writerIndex(dstBase + 2);
            return encoded;
        } catch (Throwable t) {
            // If any write step throws, the payload is released so it does not leak, and the error
            // still reaches the caller.
            encoded.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object buffer_, long address_, int readBase_, int bodyBytes) {
        if (bodyBytes != 2)
            throw new DecoderException("Invalid packet length");
            long header = UnsafeHolder.U.getShort(buffer_, address_ + 0) & 0xFFFFL;
        // Bits 8 to 14 hold containerId - 1, so a header of 0x0065 gives containerId 1.
        long containerId_ = (header >>> 8) & 0x7FL;
        if (containerId_ > 99L)
            throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerId_ + 1);
        // Bit 15 is unused and must be zero, so a header such as 0x8065 is rejected.
        long padding = header >>> 15;
        if (padding != 0L)
            throw new DecoderException("Nonzero packet padding");
            if (context.player() instanceof ServerPlayer player && !player.isSpectator())
        {
                if (ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu)
        {
                    if (menu.blockEntity() instanceof TileEntityRadioTelex be)
        {
                        be.clearReceiveBuffer();
                    }
                }
            }
    }
}
