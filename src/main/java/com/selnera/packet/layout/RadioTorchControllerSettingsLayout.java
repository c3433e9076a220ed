/*
 * Encodes and handles a payload that sets the channel string of a radio torch controller. encode
 * measures the channel's UTF-8 length and sizes the body as two header bytes plus a varint prefix
 * plus the text, then writes both with Unsafe. receiveFields reads the id from the second byte and
 * decodes exactly one length-prefixed string that must fill the rest of the body. It passes that
 * string to setChannel on the controller behind the player's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTorchController;
import com.selnera.inventory.container.RadioControllerMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTorchControllerSettingsLayout {
    public static final int VARIANT = 114;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 64;
    private RadioTorchControllerSettingsLayout() {}
    public static EncodedPayload encode(int containerId, String channel) {
        // The measured length is reused for both the body size and the write, so the two stay in
        // step.
        int channelByteLength = PacketValues.utf8Length(channel, 60, 15);
        if (((long) containerId - 1L & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        // For a channel of 3 UTF-8 bytes with a one-byte prefix, the body is 2 + 1 + 3 = 6 bytes.
        int byteLength = 2 + PacketValues.varIntSize(channelByteLength) + channelByteLength;
        EncodedPayload encodedPayload = EncodedPayload.allocate(PacketFamilyControls.TYPE, byteLength, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = encodedPayload.buffer();
            int base = buf.writerIndex();
            Object bytes;
            long address;
            if (buf.hasArray()) {
                bytes = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + base;
            } else {
                bytes = null;
                address = buf.memoryAddress() + base;
            }
            // low byte: variant, bits 8..14: containerId - 1
            long header = ((long) containerId - 1L) << 8 | VARIANT;
            UnsafeHolder.U.putShort(bytes, address, (short) header);
            // This call is given the precomputed length, and its return value is not needed
            // because the writer index is set from byteLength.
            PacketValues.putUtf8(bytes, address + 2, channel, channelByteLength);
            buf.writerIndex(base + byteLength);
            return encodedPayload;
        } catch (Throwable t) {
            encodedPayload.release();
            throw t;
        }
    }
    static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object bytes, long address, int base, int byteLength) {
        // Three bytes is the floor: two header bytes and a one-byte zero length for an empty
        // channel.
        if (byteLength < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        long limit = address + byteLength;
        // second byte holds containerId - 1 and a padding bit
        long header = UnsafeHolder.U.getByte(bytes, address + 1) & 0xFFL;
        long containerIdBits = header & 0x7F;
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdBits + 1L);
        // The top bit of the id byte must be zero in this layout.
        if (header >>> 7 != 0L) throw new DecoderException("Nonzero packet padding");
        String channel;
        {
            long curr = address + 2;
            int length = PacketValues.getVarInt(bytes, curr, limit);
            curr += PacketValues.varIntSize(length);
            // Lengths above 60 bytes, negative lengths seen as unsigned, and lengths running past
            // the body are all rejected before any text is read.
            if (((long) length & 0xFFFFFFFFL) > 60L || length > limit - curr) throw new DecoderException("Invalid text length");
            channel = PacketValues.getUtf8(bytes, curr, length, 15);
            curr += length;
            // The string must end exactly at the end of the body; extra bytes are an error.
            if (limit != curr) throw new DecoderException("Unexpected packet tail");
        }
        // Only a non-spectator server player can change the channel; any other sender is ignored
        // without error.
        if (!(ctx.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        // A missing menu, another menu type or a controller of another type also ends handling
        // quietly.
        if (!(ControlAuthority.openMenu(player, containerId) instanceof RadioControllerMenu menu) || !(menu.controller() instanceof TileEntityRadioTorchController blockEntity)) return;
        blockEntity.setChannel(channel);
    }
}
