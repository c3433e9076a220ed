/*
 * Builds and parses a control packet that updates a radio receiver's channel and on/off state,
 * where each field is optional. The header carries the variant, containerId - 1 and, in bit 15,
 * whether a channel string follows. After the optional string comes one flag byte: bit 0 says
 * whether a state is sent, and bit 1 holds that state. Both sides count the body in bits and round
 * up to whole bytes, so the unused bits of the flag byte must be zero. receiveFields passes the
 * presence flags through to updateSettings unchanged. The channel is null when absent and the
 * state is false when not sent.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityRadioRec;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioReceiverSettingsLayout {
    public static final int VARIANT = 0x45;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 45;

    private RadioReceiverSettingsLayout() {
    }

    public static EncodedPayload encode(int containerId, boolean channelPresent, String channel, boolean statePresent, boolean state) {
        // The channel's length is measured only when it is present, so an absent channel argument
        // is never read.
        int ch_encodedLength = channelPresent ? PacketValues.utf8Length(channel, 40, 10): 0;
        if (Integer.toUnsignedLong(containerId - 1) > 99L)
            throw new IllegalArgumentException("Invalid containerId");
        long bodyBits = 2*Byte.SIZE;
        if (channelPresent)
            bodyBits += Byte.SIZE*(PacketValues.varIntSize(ch_encodedLength) + ch_encodedLength);
        // The statePresent bit is always counted, so the flag byte exists even when nothing else
        // is sent. This keeps every body at least three bytes.
        bodyBits += 1;
        if (statePresent)
            bodyBits += 1;
        // Rounding up works like this: no channel but a state gives 16 + 1 + 1 = 18 bits, so 3
        // bytes. A 2-byte channel with a one-byte prefix adds 24 bits, giving 42 bits, so 6 bytes.
        int bodyBytes = (int) ((bodyBits + 7) >>> 3);
        EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyControls.TYPE, bodyBytes, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf dst = encoded.buffer();
            int dstBase = dst.writerIndex();
            Object dstBase_ = dst.hasArray() ? dst.array(): null;
            long dstAddress = dst.hasArray() ? UnsafeHolder.BA_BASE + dst.arrayOffset() + dstBase : dst.memoryAddress() + dstBase;
            long containerId_ = containerId - 1;
            long header = VARIANT;
            header |= containerId_ << 8;
            header |= (channelPresent ? 1L: 0L) << 15;
            UnsafeHolder.U.putShort(dstBase_, dstAddress + 0, (short) header);
            long dstBits = 2*Byte.SIZE;
            if (channelPresent) {
                long channelEnd = PacketValues.putUtf8(dstBase_, dstAddress + (dstBits >>> 3), channel, ch_encodedLength);
                // putUtf8 returns the address just past the string. That address is turned back
                // into a bit position so the flag byte lands right after the channel.
                dstBits = (channelEnd - dstAddress) * Byte.SIZE;
            }
            // flag byte: bit 0 = statePresent, bit 1 = state
            if (statePresent) {
                long flags0_ = 1L << 0;
                flags0_ |= (state ? 1L: 0L) << 1;
                UnsafeHolder.U.putByte(dstBase_, dstAddress + (dstBits >>> 3), (byte) (int) flags0_);
            }
            else {
                // Without statePresent the whole flag byte is zero, so any state value passed
                // alongside is not sent.
                UnsafeHolder.U.putByte(dstBase_, dstAddress + (dstBits >>> 3), (byte) 0);
            }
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
        long bodyBits = (long) bodyBytes * Byte.SIZE;
        long bodyLimit = address_ + bodyBytes;
            // The top bit of this byte is the channelPresent flag rather than padding, so it is
            // not rejected.
            long header0 = UnsafeHolder.U.getByte(buffer_, address_ + 1) & 0xFF;
        long _containerId = header0 & 0x7FL;
        if (_containerId > 99L)
            throw new DecoderException("Invalid containerId");
        int containerId = (int) (_containerId + 1);
        boolean channelPresent = (header0 >>> 7) != 0L;
        String channel = null;
        long rbits = 2*Byte.SIZE;
        if (channelPresent) {
            int ch_encodedLength = PacketValues.getVarInt(buffer_, address_ + (rbits >>> 3), bodyLimit);
            long channelAddress = address_ + (rbits >>> 3) + PacketValues.varIntSize(ch_encodedLength);
            // Channel text is capped at 40 encoded bytes and must end before bodyLimit. The
            // unsigned test also rejects a negative decoded length.
            if (Integer.toUnsignedLong(ch_encodedLength) > 40L || ch_encodedLength > bodyLimit - channelAddress)
                throw new DecoderException("Invalid text length");
            channel = PacketValues.getUtf8(buffer_, channelAddress, ch_encodedLength, 10);
            rbits = (channelAddress + ch_encodedLength - address_) * Byte.SIZE;
        }
        if (rbits + 1 > bodyBits)
            throw new DecoderException("Truncated packet fields");
        // Even with no channel, this reads the third byte, which the length check above guarantees
        // exists.
        boolean statePresent = (UnsafeHolder.U.getByte(buffer_, address_ + (rbits >>> 3)) & 0x1) != 0;
        rbits += 1;
        boolean state = false;
        if (statePresent) {
            if (rbits + 1 > bodyBits)
                throw new DecoderException("Truncated packet fields");
            // rbits sits one bit past a byte boundary here, so the state is bit 1 of the same flag
            // byte.
            state = (((UnsafeHolder.U.getByte(buffer_, address_ + (rbits >>> 3)) & 0xFF) >>> 1) & 0x1) != 0;
            rbits += 1;
        }
        // The body must end in the byte holding the last field bit, so any extra trailing byte is
        // rejected.
        if (bodyBytes != (int) ((rbits + 7) >>> 3))
            throw new DecoderException("Unexpected packet tail");
        // Bits above the last field must be zero. Flag byte 0x03 shifted right by 2 gives 0 and
        // passes. Byte 0x02 with statePresent clear is shifted by 1, gives 1, and is rejected, so
        // a state bit without its presence bit fails.
        if ((rbits & 7L) != 0L && (UnsafeHolder.U.getByte(buffer_, address_ + (rbits >>> 3)) & 0xFF) >>> (int) (rbits & 7) != 0)
            throw new DecoderException("Nonzero packet padding");
            if (context.player() instanceof ServerPlayer player && !player.isSpectator())
        {
                if (ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu)
        {
                    if (menu.blockEntity() instanceof TileEntityRadioRec be)
        {
                        be.updateSettings(channelPresent, channel, statePresent, state);
                    }
                }
            }
    }
}
