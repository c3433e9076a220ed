/*
 * Builds and parses the settings message for a radio torch logic block: a channel name followed by
 * sixteen rows, each a text and an int condition. encode measures every field first, allocates
 * exactly that many bytes and writes them through Unsafe at raw addresses. receiveFields reads
 * them back in the same order, checking every length against the remaining bytes. Only after the
 * whole body has parsed does it resolve the sender's open menu and apply the rows and the channel
 * to the block. Both sides must keep the same field order, because nothing in the body marks where
 * one field ends except the length prefixes.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTorchLogic;
import com.selnera.inventory.container.RadioLogicMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

// Layout: variant byte, 7-bit containerId (1-100) plus padding bit, channel text, then 16 rows of text and int condition.
public final class RadioTorchLogicSettingsLayout {
    /**
     * The variant byte goes into the low byte of the first short that encode writes.
     */
    public static final int VARIANT = 105;
    public static final int VARIANT_BITS = 8;
    /**
     * The smallest legal body: 2 header bytes, plus 17 one-byte length prefixes for an empty
     * channel and sixteen empty texts, plus 16 four-byte conditions, gives 2 + 17 + 64 = 83.
     */
    public static final int MIN_BODY_BYTES = 83;
    /**
     * The largest body size, passed to EncodedPayload.allocate as the cap for this message.
     */
    public static final int MAX_BODY_BYTES = 1120;

    private RadioTorchLogicSettingsLayout() {
    }

    /**
     * Builds a complete payload, or throws and leaves nothing allocated. entries is read for
     * indices 0 to 15, each of them twice: once to size the buffer and once to write it.
     */
    public static EncodedPayload encode(int containerId, String channel, Entries entries) {
        // Receivers reject any text whose encoded byte length is over 60. Rows are measured with
        // the same arguments below.
        int channelLength = PacketValues.utf8Length(channel, 60, 15);
        // Subtracting 1 and comparing unsigned accepts only 1 to 100. Zero and negative ids wrap
        // to large values and fail. The check runs after the channel is measured, so a bad channel
        // can fail first.
        if (Integer.toUnsignedLong(containerId - 1) > 99L) throw new IllegalArgumentException("Invalid containerId");
        // The 16 bits cover the variant byte and the container byte. The channel adds its varint
        // length prefix plus its bytes.
        long bits = 16L + 8L * (PacketValues.varIntSize(channelLength) + channelLength);
        for (int i = 0; i < 16; i++) {
            int entryLength = PacketValues.utf8Length(entries.entry(i), 60, 15);
            bits += 8L * (PacketValues.varIntSize(entryLength) + entryLength);
            // Each condition adds a fixed 4 bytes.
            bits += 32L;
        }
        // Example: channel "ab" and sixteen empty rows give 16 + 8·(1+2) = 40 bits, plus 16·(8+32)
        // = 640 bits, so 680 bits or 85 bytes. Every term is a multiple of 8, so the round-up
        // never adds a byte.
        int length = (int) ((bits + 7L) >>> 3);
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, length, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf b = payload.buffer();
            int start = b.writerIndex();
            final Object base;
            final long addr;
            // A heap buffer is addressed as its backing array plus BA_BASE, arrayOffset and
            // writerIndex. A direct buffer uses a null base and its absolute memory address, which
            // is how Unsafe's object-plus-offset access tells the two apart.
            if (b.hasArray()) {
                base = b.array();
                addr = UnsafeHolder.BA_BASE + b.arrayOffset() + start;
            } else {
                base = null;
                addr = b.memoryAddress() + start;
            }
            long off = addr;
            long normalized = Integer.toUnsignedLong(containerId - 1);
            // Unsafe stores the short in native byte order. On a little-endian host, VARIANT lands
            // in the first byte and containerId−1 in the second, which is the byte receiveFields
            // reads as the id. Values 0 to 99 leave the top bit of that byte zero, and the
            // receiver requires that.
            UnsafeHolder.U.putShort(base, off, (short) ((normalized << 8) | VARIANT));
            off += 2L;
            // The channel is written using the length measured above. Row texts are passed without
            // one.
            off = PacketValues.putUtf8(base, off, channel, channelLength);
            for (int i = 0; i < 16; i++) {
                off = PacketValues.putUtf8(base, off, entries.entry(i));
                // The condition is stored raw in native order, and receiveFields reads it back the
                // same way.
                UnsafeHolder.U.putInt(base, off, entries.condition(i));
                off += 4L;
            }
            // Unsafe writes do not move the buffer's indices, so the writer index is advanced by
            // hand. Without this the payload would look empty to readers.
            b.writerIndex(start + length);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    /**
     * Reads fields starting at addr, within len bytes of base. All seventeen texts and sixteen
     * conditions are fully validated into locals before any game state is touched, so a packet
     * that fails to parse changes nothing.
     */
    static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object base, long addr, int off, int len) {
        // Rejects any body shorter than the all-empty layout up front, which guarantees the two
        // header bytes exist.
        if (len < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        long offset = addr;
        long limit = addr + (long) len;
        long rawbyte1 = Byte.toUnsignedLong(UnsafeHolder.U.getByte(base, offset + 1L));
        // The low 7 bits hold containerId−1. Any value from 100 to 127 is rejected, and the rest
        // map back to 1 to 100.
        long containerIdNormalized = rawbyte1 & 0x7FL;
        if (containerIdNormalized > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdNormalized + 1L);
        // The eighth bit is padding and must be zero. This keeps every valid id to exactly one
        // byte encoding.
        if ((rawbyte1 >>> 7) != 0) throw new DecoderException("Nonzero packet padding");
        offset += 2L;
        int len0 = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(len0);
        // The unsigned compare also rejects negative lengths. The second test keeps the text
        // inside the body before getUtf8 reads it.
        if (Integer.toUnsignedLong(len0) > 60L || len0 > limit - offset) throw new DecoderException("Invalid text length");
        String channel = PacketValues.getUtf8(base, offset, len0, 15);
        offset += len0;
        int text0Len = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(text0Len);
        if (Integer.toUnsignedLong(text0Len) > 60L || text0Len > limit - offset) throw new DecoderException("Invalid text length");
        String text0 = PacketValues.getUtf8(base, offset, text0Len, 15);
        offset += text0Len;
        // Each condition needs 4 whole bytes to remain. Otherwise getInt would read past the
        // limit.
        if (limit - offset < 4L) throw new DecoderException("Truncated packet fields");
        // The round trip through unsigned long and back to int leaves the 32 bits unchanged, so
        // negative conditions survive as sent.
        long rawint0 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition0 = (int) rawint0;
        offset += 4;
        // Rows 1 to 14 repeat row 0's steps exactly: varint length, range and fit check, text
        // decode, then a 4-byte condition with a truncation check.
        int text1Len = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(text1Len);
        if (Integer.toUnsignedLong(text1Len) > 60L || text1Len > limit - offset) throw new DecoderException("Invalid text length");
        String text1 = PacketValues.getUtf8(base, offset, text1Len, 15);
        offset += text1Len;
        if (limit - offset < 4L) throw new DecoderException("Truncated packet fields");
        long rawint1 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition1 = (int) rawint1;
        offset += 4;
        int text2Len = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(text2Len);
        if (Integer.toUnsignedLong(text2Len) > 60L || text2Len > limit - offset) throw new DecoderException("Invalid text length");
        String text2 = PacketValues.getUtf8(base, offset, text2Len, 15);
        offset += text2Len;
        if (limit - offset < 4L) throw new DecoderException("Truncated packet fields");
        long rawint2 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition2 = (int) rawint2;
        offset += 4;
        int text3Len = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(text3Len);
        if (Integer.toUnsignedLong(text3Len) > 60L || text3Len > limit - offset) throw new DecoderException("Invalid text length");
        String text3 = PacketValues.getUtf8(base, offset, text3Len, 15);
        offset += text3Len;
        if (limit - offset < 4L) throw new DecoderException("Truncated packet fields");
        long rawint3 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition3 = (int) rawint3;
        offset += 4;
        int text4Len = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(text4Len);
        if (Integer.toUnsignedLong(text4Len) > 60L || text4Len > limit - offset) throw new DecoderException("Invalid text length");
        String text4 = PacketValues.getUtf8(base, offset, text4Len, 15);
        offset += text4Len;
        if (limit - offset < 4L) throw new DecoderException("Truncated packet fields");
        long rawint4 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition4 = (int) rawint4;
        offset += 4;
        int text5Len = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(text5Len);
        if (Integer.toUnsignedLong(text5Len) > 60L || text5Len > limit - offset) throw new DecoderException("Invalid text length");
        String text5 = PacketValues.getUtf8(base, offset, text5Len, 15);
        offset += text5Len;
        if (limit - offset < 4L) throw new DecoderException("Truncated packet fields");
        long rawint5 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition5 = (int) rawint5;
        offset += 4;
        int text6Len = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(text6Len);
        if (Integer.toUnsignedLong(text6Len) > 60L || text6Len > limit - offset) throw new DecoderException("Invalid text length");
        String text6 = PacketValues.getUtf8(base, offset, text6Len, 15);
        offset += text6Len;
        if (limit - offset < 4L) throw new DecoderException("Truncated packet fields");
        long rawint6 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition6 = (int) rawint6;
        offset += 4;
        int text7Len = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(text7Len);
        if (Integer.toUnsignedLong(text7Len) > 60L || text7Len > limit - offset) throw new DecoderException("Invalid text length");
        String text7 = PacketValues.getUtf8(base, offset, text7Len, 15);
        offset += text7Len;
        if (limit - offset < 4L) throw new DecoderException("Truncated packet fields");
        long rawint7 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition7 = (int) rawint7;
        offset += 4;
        int text8Len = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(text8Len);
        if (Integer.toUnsignedLong(text8Len) > 60L || text8Len > limit - offset) throw new DecoderException("Invalid text length");
        String text8 = PacketValues.getUtf8(base, offset, text8Len, 15);
        offset += text8Len;
        if (limit - offset < 4L) throw new DecoderException("Truncated packet fields");
        long rawint8 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition8 = (int) rawint8;
        offset += 4;
        int text9Len = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(text9Len);
        if (Integer.toUnsignedLong(text9Len) > 60L || text9Len > limit - offset) throw new DecoderException("Invalid text length");
        String text9 = PacketValues.getUtf8(base, offset, text9Len, 15);
        offset += text9Len;
        if (limit - offset < 4L) throw new DecoderException("Truncated packet fields");
        long rawint9 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition9 = (int) rawint9;
        offset += 4;
        int text10Len = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(text10Len);
        if (Integer.toUnsignedLong(text10Len) > 60L || text10Len > limit - offset) throw new DecoderException("Invalid text length");
        String text10 = PacketValues.getUtf8(base, offset, text10Len, 15);
        offset += text10Len;
        if (limit - offset < 4L) throw new DecoderException("Truncated packet fields");
        long rawint10 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition10 = (int) rawint10;
        offset += 4;
        int len11 = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(len11);
        if (Integer.toUnsignedLong(len11) > 60L || len11 > limit - offset) throw new DecoderException("Invalid text length");
        String text11 = PacketValues.getUtf8(base, offset, len11, 15);
        offset += len11;
        if (limit - offset < 4L) throw new DecoderException("Truncated packet fields");
        long rawint11 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition11 = (int) rawint11;
        offset += 4;
        int text12Len = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(text12Len);
        if (Integer.toUnsignedLong(text12Len) > 60L || text12Len > limit - offset) throw new DecoderException("Invalid text length");
        String text12 = PacketValues.getUtf8(base, offset, text12Len, 15);
        offset += text12Len;
        if (limit - offset < 4L) throw new DecoderException("Truncated packet fields");
        long rawint12 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition12 = (int) rawint12;
        offset += 4;
        int text13Len = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(text13Len);
        if (Integer.toUnsignedLong(text13Len) > 60L || text13Len > limit - offset) throw new DecoderException("Invalid text length");
        String text13 = PacketValues.getUtf8(base, offset, text13Len, 15);
        offset += text13Len;
        if (limit - offset < 4L) throw new DecoderException("Truncated packet fields");
        long rawint13 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition13 = (int) rawint13;
        offset += 4;
        int text14Len = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(text14Len);
        if (Integer.toUnsignedLong(text14Len) > 60L || text14Len > limit - offset) throw new DecoderException("Invalid text length");
        String text14 = PacketValues.getUtf8(base, offset, text14Len, 15);
        offset += text14Len;
        if (limit - offset < 4L) throw new DecoderException("Truncated packet fields");
        long rawint14 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition14 = (int) rawint14;
        offset += 4;
        int text15Len = PacketValues.getVarInt(base, offset, limit);
        offset += PacketValues.varIntSize(text15Len);
        if (Integer.toUnsignedLong(text15Len) > 60L || text15Len > limit - offset) throw new DecoderException("Invalid text length");
        String text15 = PacketValues.getUtf8(base, offset, text15Len, 15);
        offset += text15Len;
        // For the last row, exactly 4 bytes must remain. This catches both truncation and trailing
        // garbage.
        if (limit - offset != 4L) throw new DecoderException("Invalid packet tail length");
        long rawint15 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(base, offset));
        int condition15 = (int) rawint15;
        // Packets from anything other than a server player, or from a spectator, are dropped
        // silently after parsing rather than throwing.
        if (!(ctx.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        // The update applies only if the id resolves through ControlAuthority to a RadioLogicMenu
        // whose logic is a radio torch logic block. Any other result is ignored without error.
        if (ControlAuthority.openMenu(player, containerId) instanceof RadioLogicMenu menu) {
            if (menu.logic() instanceof TileEntityRadioTorchLogic receiver) {
                // Rows are applied in index order 0 to 15, using the text and condition decoded at
                // that position.
                receiver.setEntry(0, text0, condition0);
                receiver.setEntry(1, text1, condition1);
                receiver.setEntry(2, text2, condition2);
                receiver.setEntry(3, text3, condition3);
                receiver.setEntry(4, text4, condition4);
                receiver.setEntry(5, text5, condition5);
                receiver.setEntry(6, text6, condition6);
                receiver.setEntry(7, text7, condition7);
                receiver.setEntry(8, text8, condition8);
                receiver.setEntry(9, text9, condition9);
                receiver.setEntry(10, text10, condition10);
                receiver.setEntry(11, text11, condition11);
                receiver.setEntry(12, text12, condition12);
                receiver.setEntry(13, text13, condition13);
                receiver.setEntry(14, text14, condition14);
                receiver.setEntry(15, text15, condition15);
                // The channel is set after all sixteen rows.
                receiver.setMappedChannel(channel);
            }
        }
    }

    /**
     * Supplies the sixteen rows to encode by index 0 to 15. encode calls entry and condition twice
     * per index, so both should return the same value each time for the measured length to match
     * what is written.
     */
    public interface Entries {
        String entry(int index);
        int condition(int index);
    }

}
