/*
 * Encodes and handles a variable-length payload carrying the five transmit lines of a radio telex.
 * encode sizes the body from each line's UTF-8 length plus its varint prefix and allocates that
 * many bytes. It then writes the header word and the five length-prefixed strings in order through
 * a moving address. receiveFields walks the same order with a cursor bounded by limit, checks each
 * length before reading it, and requires that nothing is left over. Only then does it store the
 * lines on the telex behind the player's open menu and mark it changed.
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

public final class RadioTelexTransmitBufferLayout {
    public static final int VARIANT = 98;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 7;
    public static final int MAX_BODY_BYTES = 679;
    private RadioTelexTransmitBufferLayout() {}
    public static EncodedPayload encode(int containerId, String[] lines) {
        if (((long) containerId - 1L & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        // Exactly five lines are required because both sides write and read a fixed five strings
        // and no count is sent.
        if (lines.length != 5) throw new IllegalArgumentException("Invalid lines count");
        // Sizing starts at 16 bits for the two header bytes.
        long bits = 16L;
        for (int i = 0; i < 5; i++) {
            int length = PacketValues.utf8Length(lines[i], 132, 33);
            // Each line costs its varint prefix plus its bytes; with five empty lines and a
            // one-byte zero prefix the sum is 16 + 5 * 8 = 56 bits.
            bits += (long) Byte.SIZE * (PacketValues.varIntSize(length) + length);
        }
        // Rounds bits up to whole bytes: 56 bits give 7, matching MIN_BODY_BYTES.
        int byteLength = (int) (bits + (Byte.SIZE - 1) >>> 3);
        // The allocator gets both the exact body size and the MAX_BODY_BYTES cap.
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
            // Text starts right after the two header bytes; putUtf8 returns the address just past
            // what it wrote, so the lines land back to back.
            long curr = address + 2L;
            for (int i = 0; i < 5; i++) {
                curr = PacketValues.putUtf8(bytes, curr, lines[i]);
            }
            // The decoder demands that the body end exactly after the fifth line, so the
            // precomputed byteLength and the bytes actually written must agree.
            buf.writerIndex(base + byteLength);
            return encodedPayload;
        } catch (Throwable t) {
            encodedPayload.release();
            throw t;
        }
    }
    static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object bytes, long address, int base, int byteLength) {
        // Seven bytes is the smallest valid body: two header bytes plus five one-byte zero
        // lengths.
        if (byteLength < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        long limit = address + byteLength;
        // second byte holds containerId - 1 and a padding bit
        long header = UnsafeHolder.U.getByte(bytes, address + 1) & 0xFFL;
        long containerIdBits = header & 0x7F;
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdBits + 1L);
        // Bit 7 of that byte is the top bit of the header word and must be zero here.
        if (header >>> 7 != 0L) throw new DecoderException("Nonzero packet padding");
        long curr = address + 2;
        String str0;
        {
            int length = PacketValues.getVarInt(bytes, curr, limit);
            curr += PacketValues.varIntSize(length);
            // Viewing the length as unsigned makes a negative value fail the 132-byte bound as
            // well; the second test keeps the text inside the body, so a length of 10 with 6 bytes
            // left is rejected.
            if (((long) length & 0xFFFFFFFFL) > 132L || length > limit - curr) throw new DecoderException("Invalid text length");
            str0 = PacketValues.getUtf8(bytes, curr, length, 33);
            curr += length;
        }
        String str1;
        {
            int length = PacketValues.getVarInt(bytes, curr, limit);
            curr += PacketValues.varIntSize(length);
            if (((long) length & 0xFFFFFFFFL) > 132L || length > limit - curr) throw new DecoderException("Invalid text length");
            str1 = PacketValues.getUtf8(bytes, curr, length, 33);
            curr += length;
        }
        String str2;
        {
            int length = PacketValues.getVarInt(bytes, curr, limit);
            curr += PacketValues.varIntSize(length);
            if (((long) length & 0xFFFFFFFFL) > 132L || length > limit - curr) throw new DecoderException("Invalid text length");
            str2 = PacketValues.getUtf8(bytes, curr, length, 33);
            curr += length;
        }
        String str3;
        {
            int length = PacketValues.getVarInt(bytes, curr, limit);
            curr += PacketValues.varIntSize(length);
            if (((long) length & 0xFFFFFFFFL) > 132L || length > limit - curr) throw new DecoderException("Invalid text length");
            str3 = PacketValues.getUtf8(bytes, curr, length, 33);
            curr += length;
        }
        String str4;
        {
            int length = PacketValues.getVarInt(bytes, curr, limit);
            curr += PacketValues.varIntSize(length);
            if (((long) length & 0xFFFFFFFFL) > 132L || length > limit - curr) throw new DecoderException("Invalid text length");
            str4 = PacketValues.getUtf8(bytes, curr, length, 33);
            curr += length;
        }
        // Any bytes left after the fifth line make the packet invalid.
        if (limit != curr) throw new DecoderException("Unexpected packet tail");
        // All decoding finishes before the sender is checked, so a malformed packet throws even
        // when a spectator sends it.
        if (!(ctx.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu) || !(menu.blockEntity() instanceof TileEntityRadioTelex blockEntity)) return;
        // Lines are applied only after every field has decoded, so a bad packet never leaves the
        // telex partly updated.
        blockEntity.setTransmitLine(0, str0);
        blockEntity.setTransmitLine(1, str1);
        blockEntity.setTransmitLine(2, str2);
        blockEntity.setTransmitLine(3, str3);
        blockEntity.setTransmitLine(4, str4);
        // setChanged marks the block entity as modified, so the new lines are saved with its
        // chunk.
        blockEntity.setChanged();
    }
}
