/*
 * Builds and parses a control packet that sets the transmit and receive channels of a telex radio
 * behind an open menu. The body starts with a two-byte header: the variant in the low byte, then
 * containerId - 1 in the next seven bits, under a zero top bit. Two length-prefixed UTF-8 strings
 * follow, tx then rx. encode sizes the body from both strings before writing. receiveFields reads
 * the strings back in the same order, using a running address and a fixed end limit, and requires
 * the body to end exactly after rx. The channels are applied only for a non-spectator server
 * player whose menu for that id holds a TileEntityRadioTelex.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTelex;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTelexChannelsLayout {
    public static final int VARIANT = 0x66;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 4;
    public static final int MAX_BODY_BYTES = 86;

    private RadioTelexChannelsLayout() {
    }

    public static EncodedPayload encode(int containerId, String tx, String rx) {
        int tx_encodedLength = PacketValues.utf8Length(tx, 40, 10);
        int rx_encodedLength = PacketValues.utf8Length(rx, 40, 10);
        if (Integer.toUnsignedLong(containerId - 1) > 99L)
            throw new IllegalArgumentException("Invalid containerId");
        // Body size is the header plus each string's prefix and bytes, where MIN_BODY_BYTES - 2 is
        // the two header bytes. With tx "ab", rx "cde" and one-byte prefixes this is 2 + 3 + 4 =
        // 9.
        int bodyBytes = MIN_BODY_BYTES - 2 + (PacketValues.varIntSize(tx_encodedLength) + tx_encodedLength)
            + (PacketValues.varIntSize(rx_encodedLength) + rx_encodedLength);
        EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyControls.TYPE, bodyBytes, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf dst = encoded.buffer();
            int dstBase = dst.writerIndex();
            Object dstBase_ = dst.hasArray() ? dst.array(): null;
            long dstAddress = dst.hasArray() ? UnsafeHolder.BA_BASE + dst.arrayOffset() + dstBase : dst.memoryAddress() + dstBase;
            long containerId_ = containerId - 1;
            long header = VARIANT;
            header |= containerId_ << 8;
            UnsafeHolder.U.putShort(dstBase_, dstAddress + 0, (short) header); dstAddress += 2;
            // putUtf8 returns the address just past tx, so rx is written directly behind it.
            dstAddress = PacketValues.putUtf8(dstBase_, dstAddress, tx, tx_encodedLength);
            PacketValues.putUtf8(dstBase_, dstAddress, rx, rx_encodedLength);
            dst.writerIndex(dstBase + bodyBytes);
            return encoded;
        } catch (Throwable t) {
            encoded.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object buffer_, long address_, int readBase_, int bodyBytes) {
        if (bodyBytes < 4)
            throw new DecoderException("Invalid packet length");
        long limit = address_ + bodyBytes;
            // Only the second header byte is read: its low seven bits are containerId - 1 and its
            // top bit must be zero. The address then skips both header bytes.
            long header0 = UnsafeHolder.U.getByte(buffer_, address_ + 1) & 0xFF; address_ += 2;
        long _containerId = header0 & 0x7FL;
        if (_containerId > 99L)
            throw new DecoderException("Invalid containerId");
        int containerId = (int) (_containerId + 1);
        long padding = header0 >>> 7;
        if (padding != 0L)
            throw new DecoderException("Nonzero packet padding");
        int tx_encodedLength = PacketValues.getVarInt(buffer_, address_, limit);
        address_ += PacketValues.varIntSize(tx_encodedLength);
        // Each string is capped at 40 encoded bytes and must fit before limit. The unsigned test
        // also rejects a negative decoded length.
        if (Integer.toUnsignedLong(tx_encodedLength) > 40L || tx_encodedLength > limit - address_)
            throw new DecoderException("Invalid text length");
        String tx = PacketValues.getUtf8(buffer_, address_, tx_encodedLength, 10);
        address_ += tx_encodedLength;
        // rx is read from where tx ended, so the two strings must appear in the order encode
        // writes them.
        int rx_encodedLength = PacketValues.getVarInt(buffer_, address_, limit);
        address_ += PacketValues.varIntSize(rx_encodedLength);
        if (Integer.toUnsignedLong(rx_encodedLength) > 40L || rx_encodedLength > limit - address_)
            throw new DecoderException("Invalid text length");
        String rx = PacketValues.getUtf8(buffer_, address_, rx_encodedLength, 10);
        address_ += rx_encodedLength;
        // Bytes left after rx mean the declared body is longer than its fields, so the packet is
        // rejected.
        if (limit != address_)
            throw new DecoderException("Unexpected packet tail");
            if (context.player() instanceof ServerPlayer player && !player.isSpectator())
        {
                if (ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu)
        {
                    if (menu.blockEntity() instanceof TileEntityRadioTelex be)
        {
                        be.setChannels(tx, rx);
                    }
                }
            }
    }
}
