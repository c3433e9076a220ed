/*
 * Builds and parses a variable-length control packet that replaces the program of an autocal radio
 * behind an open menu. The body starts with a two-byte header: the variant in the low byte, then
 * containerId - 1 in the next seven bits, under a zero top bit. The script follows as a
 * length-prefixed UTF-8 string. encode sizes the body up front, then writes the header and the
 * string. receiveFields walks the same fields against a fixed end limit and rejects bad ids,
 * nonzero padding, oversize or overrunning text, and leftover bytes. Only then does it call
 * replaceProgram, for a non-spectator player whose menu resolves to the autocal tile.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioAUTOCAL;
import com.selnera.inventory.container.RadioAutocalMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioAutocalScriptLayout {
    public static final int VARIANT = 0x61;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 32_767;

    private RadioAutocalScriptLayout() {
    }

    public static EncodedPayload encode(int containerId, String script) {
        int encodedLength1 = PacketValues.utf8Length(script, 32767, 32767);
        if (Integer.toUnsignedLong(containerId - 1) > 99L)
            throw new IllegalArgumentException("Invalid containerId");
        // Body size is the two header bytes plus the length prefix plus the encoded text. A 3-byte
        // script whose prefix needs one byte gives 2 + 1 + 3 = 6.
        long bodyBytes64 = MIN_BODY_BYTES - 1L + PacketValues.varIntSize(encodedLength1) + encodedLength1;
        // The whole body, not just the text, must fit MAX_BODY_BYTES. A script near 32767 bytes is
        // therefore refused once its header and prefix push the total over.
        if (bodyBytes64 > MAX_BODY_BYTES)
            throw new EncoderException("Packet exceeds frame limit");
        int bodyBytes = (int) bodyBytes64;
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
            // The string starts right after the header, at the address already advanced by two
            // bytes.
            PacketValues.putUtf8(dstBase_, dstAddress, script, encodedLength1);
            dst.writerIndex(dstBase + bodyBytes);
            return encoded;
        } catch (Throwable t) {
            encoded.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object buffer_, long address_, int readBase_, int bodyBytes) {
        if (bodyBytes < 3)
            throw new DecoderException("Invalid packet length");
        long limit = address_ + bodyBytes;
            // Only the second header byte is read here: its low seven bits hold containerId - 1
            // and its top bit is padding. The address then skips both header bytes.
            long header0 = UnsafeHolder.U.getByte(buffer_, address_ + 1) & 0xFF; address_ += 2;
        long _containerId = header0 & 0x7FL;
        if (_containerId > 99L)
            throw new DecoderException("Invalid containerId");
        int containerId = (int) (_containerId + 1);
        long padding = header0 >>> 7;
        if (padding != 0L)
            throw new DecoderException("Nonzero packet padding");
        int script_encodedLength = PacketValues.getVarInt(buffer_, address_, limit);
        address_ += PacketValues.varIntSize(script_encodedLength);
        // The unsigned test also catches a negative decoded length. The second test keeps the
        // string read inside the body.
        if (Integer.toUnsignedLong(script_encodedLength) > 32767L || script_encodedLength > limit - address_)
            throw new DecoderException("Invalid text length");
        String script = PacketValues.getUtf8(buffer_, address_, script_encodedLength, 32767);
        address_ += script_encodedLength;
        // Any bytes left after the script make the packet invalid, so the declared body length
        // must match the fields exactly.
        if (limit != address_)
            throw new DecoderException("Unexpected packet tail");
            // Validation runs for every sender, but the program is replaced only when each step
            // resolves to the expected type. Otherwise the packet is silently ignored.
            if (context.player() instanceof ServerPlayer player && !player.isSpectator())
        {
                if (ControlAuthority.openMenu(player, containerId) instanceof RadioAutocalMenu menu)
        {
                    if (menu.autocal() instanceof TileEntityRadioAUTOCAL be)
        {
                        be.replaceProgram(script);
                    }
                }
            }
    }
}
