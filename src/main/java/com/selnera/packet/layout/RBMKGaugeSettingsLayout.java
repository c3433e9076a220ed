/*
 * Encodes and decodes a fixed-layout body holding a container id and the settings of four gauges,
 * reading and writing buffer memory directly through Unsafe. encode first sizes the body from the
 * Gauges accessors. It then allocates an EncodedPayload of exactly that length and writes a
 * two-byte header. Four rows follow, each a flag-and-color word, two length-prefixed UTF-8 strings
 * and a min/max pair. receiveFields walks the same layout with a bounds check before each read and
 * rejects malformed or padded input. Only after all four rows decode does it apply them to a gauge
 * block entity reached through the player's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKGauge;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RBMKGaugeSettingsLayout {

    /**
     * Goes into the low byte of the header short, below the container id shifted by VARIANT_BITS.
     */
    public static final int VARIANT = 13;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 55;
    public static final int MAX_BODY_BYTES = 544;

    private RBMKGaugeSettingsLayout() {
    }

    /**
     * encode calls these with indexes 0 to 3. label and channel are each read twice, once to size
     * the body and once to write it, so they must return the same text both times or the written
     * bytes will not fill the reserved length.
     */
    public interface Gauges {
        boolean active(int i);
        boolean polling(int i);
        int color(int i);
        String label(int i);
        String channel(int i);
        int minimum(int i);
        int maximum(int i);
    }

    public static EncodedPayload encode(
            int containerId,
            Gauges gauges
    ) {
        // Subtracting one and comparing unsigned accepts only 1 to 100: 0 wraps to 4294967295 and
        // fails, as does anything above 100.
        if ((containerId - 1 & 0xFFFFFFFFL) > 99) throw new IllegalArgumentException("Invalid containerId");
        for (int i = 0; i < 4; i++) {
            // Colors must fit 24 bits, and a negative int reads as above 0xFFFFFF unsigned and
            // fails. This keeps the row word's top six bits zero, as the decoder requires.
            if ((gauges.color(i) & 0xFFFFFFFFL) > 0xFFFFFFL) throw new IllegalArgumentException("Invalid color");
        }
        // Sizing pass in bits. A row with a 4-byte label and an empty channel adds 32 + 40 + 8 +
        // 64 = 144 bits, so four such rows give 16 + 576 = 592 bits, or 74 body bytes.
        long bits = 16L;
        for (int i = 0; i < 4; i++) {
            bits += 1L;
            bits += 1L;
            bits += 24L;
            // Everything before this point is byte-aligned, so the 26 flag and color bits round up
            // to 32, matching the 4-byte int the write pass stores.
            bits = bits + 7L & ~7L;
            // 60 and 15 are the same bounds receiveFields applies when it reads the text back.
            int byteLen = PacketValues.utf8Length(gauges.label(i), 60, 15);
            bits += 8L * (PacketValues.varIntSize(byteLen) + byteLen);
            byteLen = PacketValues.utf8Length(gauges.channel(i), 60, 15);
            bits += 8L * (PacketValues.varIntSize(byteLen) + byteLen);
            bits += 32L;
            bits += 32L;
        }
        int bodyLength = (int) (bits + 7L >>> 3);
        EncodedPayload encoded = EncodedPayload.allocate(
                PacketFamilyControls.TYPE,
                bodyLength,
                MAX_BODY_BYTES,
                false,
                false,
                false);
        try {
            ByteBuf buffer = encoded.buffer();
            int writerIndex = buffer.writerIndex();
            Object storage;
            long addr;
            // Heap buffers are addressed as array object plus offset and direct buffers as a null
            // object plus absolute address, the two forms Unsafe accepts.
            if (buffer.hasArray()) {
                storage = buffer.array();
                addr = UnsafeHolder.BA_BASE + buffer.arrayOffset() + writerIndex;
            } else {
                storage = null;
                addr = buffer.memoryAddress() + writerIndex;
            }
            // Header: variant in the low byte, container id minus one above it
            long fields0 = VARIANT;
            // For containerId 5 this gives 13 | 4 << 8 = 0x040D. In little-endian native order
            // byte 1 then holds 4, which is where receiveFields reads it.
            fields0 = fields0 | ((containerId - 1L) & 255) << VARIANT_BITS;
            UnsafeHolder.U.putShort(storage, addr, (short) fields0);
            addr = addr + 2L;
            for (int i = 0; i < 4; i++) {
                long active = gauges.active(i) ? 1L : 0L;
                long polling = gauges.polling(i) ? 1L : 0L;
                long color = gauges.color(i);
                // Row word: active bit, polling bit, then the 24-bit color
                long row = 0L;
                row = row | active;
                row = row | polling << 1;
                // An active, non-polling row with color 0xFF8800 gives 0x3FE2001. Shifted right by
                // 26 that is zero, so it passes the decoder's padding check.
                row = row | color << 2;
                UnsafeHolder.U.putInt(storage, addr, (int) row);
                // putUtf8 returns the address just past the prefix and bytes it wrote, so the
                // channel follows the label directly with no alignment.
                addr = PacketValues.putUtf8(storage, addr + 4L, gauges.label(i));
                addr = PacketValues.putUtf8(storage, addr, gauges.channel(i));
                long min = gauges.minimum(i);
                long max = gauges.maximum(i);
                long range = 0L;
                range = range | (min & 4294967295L);
                // min fills the low half and max the high half. The mask stops a negative min from
                // sign-filling the high half: -10 is stored as 0xFFFFFFF6 and reads back as -10
                // through the int cast.
                range = range | (max & 4294967295L) << 32;
                UnsafeHolder.U.putLong(storage, addr, range);
                addr = addr + 8L;
            }
            // Unsafe writes do not move the buffer's indices, so the writer index is advanced here
            // by the precomputed length.
            buffer.writerIndex(writerIndex + bodyLength);
            return encoded;
        } catch (Throwable fault) {
            // On any failure the allocated payload is released before rethrowing, so its buffer is
            // not held.
            encoded.release();
            throw fault;
        }
    }

    /**
     * Reads length bytes starting at base, using the same object-plus-address scheme as encode.
     * Every row is decoded before anything is applied, so a malformed body throws without leaving
     * the gauge partly configured.
     */
    static void receiveFields(
            ByteBuf payload,
            PayloadHandlerContext context,
            Object storage,
            long base,
            int readerIndex,
            int length
    ) {
        if (length < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        long end = base + length;
        // Byte 0 is not examined here. Byte 1 carries the container id minus one in its low seven
        // bits.
        long header1 = Byte.toUnsignedLong(UnsafeHolder.U.getByte(storage, base + 1L));
        long headerFields0 = header1 & 127L;
        if (headerFields0 > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (headerFields0 + 1L);
        // encode's range of 0 to 99 never sets the top bit, so a set bit is rejected.
        if (header1 >>> 7 != 0L) throw new DecoderException("Nonzero packet padding");
        // The first row word needs no separate check because the minimum length already covers
        // offsets 2 to 5.
        long word = Integer.toUnsignedLong(UnsafeHolder.U.getInt(storage, base + 2L));
        boolean activeA = (word & 1L) != 0L;
        boolean pollingA = (word >>> 1 & 1L) != 0L;
        int colorA = (int) (word >>> 2 & 16777215L);
        if (word >>> 26 != 0L) throw new DecoderException("Nonzero packet padding");
        int labelBytes = PacketValues.getVarInt(storage, base + 6L, end);
        long cursor = base + 6L + PacketValues.varIntSize(labelBytes);
        // The unsigned comparison rejects negative varints as well as lengths over 60. The second
        // test keeps the text inside the body.
        if (Integer.toUnsignedLong(labelBytes) > 60L || labelBytes > end - cursor) throw new DecoderException("Invalid text length");
        String labelA = PacketValues.getUtf8(storage, cursor, labelBytes, 15);
        cursor = cursor + labelBytes;
        int channelBytes = PacketValues.getVarInt(storage, cursor, end);
        cursor = cursor + PacketValues.varIntSize(channelBytes);
        if (Integer.toUnsignedLong(channelBytes) > 60L || channelBytes > end - cursor) throw new DecoderException("Invalid text length");
        String channelA = PacketValues.getUtf8(storage, cursor, channelBytes, 15);
        cursor = cursor + channelBytes;
        // The strings have variable length, so each fixed-size field after them is preceded by a
        // remaining-bytes check.
        if (end - cursor < 8L) throw new DecoderException("Truncated packet fields");
        word = UnsafeHolder.U.getLong(storage, cursor);
        int minA = (int) word;
        int maxA = (int) (word >>> 32);
        cursor = cursor + 8L;
        if (end - cursor < 4L) throw new DecoderException("Truncated packet fields");
        // Rows B, C and D repeat row A's steps from the running cursor. Their row words need the
        // explicit check that row A gets from the minimum length.
        word = Integer.toUnsignedLong(UnsafeHolder.U.getInt(storage, cursor + 0L));
        boolean activeB = (word & 1L) != 0L;
        boolean pollingB = (word >>> 1 & 1L) != 0L;
        int colorB = (int) (word >>> 2 & 16777215L);
        if (word >>> 26 != 0L) throw new DecoderException("Nonzero packet padding");
        cursor = cursor + 4L;
        labelBytes = PacketValues.getVarInt(storage, cursor, end);
        cursor = cursor + PacketValues.varIntSize(labelBytes);
        if (Integer.toUnsignedLong(labelBytes) > 60L || labelBytes > end - cursor) throw new DecoderException("Invalid text length");
        String labelB = PacketValues.getUtf8(storage, cursor, labelBytes, 15);
        cursor = cursor + labelBytes;
        channelBytes = PacketValues.getVarInt(storage, cursor, end);
        cursor = cursor + PacketValues.varIntSize(channelBytes);
        if (Integer.toUnsignedLong(channelBytes) > 60L || channelBytes > end - cursor) throw new DecoderException("Invalid text length");
        String channelB = PacketValues.getUtf8(storage, cursor, channelBytes, 15);
        cursor = cursor + channelBytes;
        if (end - cursor < 8L) throw new DecoderException("Truncated packet fields");
        word = UnsafeHolder.U.getLong(storage, cursor);
        int minB = (int) word;
        int maxB = (int) (word >>> 32);
        cursor = cursor + 8L;
        if (end - cursor < 4L) throw new DecoderException("Truncated packet fields");
        word = Integer.toUnsignedLong(UnsafeHolder.U.getInt(storage, cursor + 0L));
        boolean activeC = (word & 1L) != 0L;
        boolean pollingC = (word >>> 1 & 1L) != 0L;
        int colorC = (int) (word >>> 2 & 16777215L);
        if (word >>> 26 != 0L) throw new DecoderException("Nonzero packet padding");
        cursor = cursor + 4L;
        labelBytes = PacketValues.getVarInt(storage, cursor, end);
        cursor = cursor + PacketValues.varIntSize(labelBytes);
        if (Integer.toUnsignedLong(labelBytes) > 60L || labelBytes > end - cursor) throw new DecoderException("Invalid text length");
        String labelC = PacketValues.getUtf8(storage, cursor, labelBytes, 15);
        cursor = cursor + labelBytes;
        channelBytes = PacketValues.getVarInt(storage, cursor, end);
        cursor = cursor + PacketValues.varIntSize(channelBytes);
        if (Integer.toUnsignedLong(channelBytes) > 60L || channelBytes > end - cursor) throw new DecoderException("Invalid text length");
        String channelC = PacketValues.getUtf8(storage, cursor, channelBytes, 15);
        cursor = cursor + channelBytes;
        if (end - cursor < 8L) throw new DecoderException("Truncated packet fields");
        word = UnsafeHolder.U.getLong(storage, cursor);
        int minC = (int) word;
        int maxC = (int) (word >>> 32);
        cursor = cursor + 8L;
        if (end - cursor < 4L) throw new DecoderException("Truncated packet fields");
        word = Integer.toUnsignedLong(UnsafeHolder.U.getInt(storage, cursor + 0L));
        boolean activeD = (word & 1L) != 0L;
        boolean pollingD = (word >>> 1 & 1L) != 0L;
        int colorD = (int) (word >>> 2 & 16777215L);
        if (word >>> 26 != 0L) throw new DecoderException("Nonzero packet padding");
        cursor = cursor + 4L;
        labelBytes = PacketValues.getVarInt(storage, cursor, end);
        cursor = cursor + PacketValues.varIntSize(labelBytes);
        if (Integer.toUnsignedLong(labelBytes) > 60L || labelBytes > end - cursor) throw new DecoderException("Invalid text length");
        String labelD = PacketValues.getUtf8(storage, cursor, labelBytes, 15);
        cursor = cursor + labelBytes;
        channelBytes = PacketValues.getVarInt(storage, cursor, end);
        cursor = cursor + PacketValues.varIntSize(channelBytes);
        if (Integer.toUnsignedLong(channelBytes) > 60L || channelBytes > end - cursor) throw new DecoderException("Invalid text length");
        String channelD = PacketValues.getUtf8(storage, cursor, channelBytes, 15);
        cursor = cursor + channelBytes;
        // The last row's range must end the body exactly
        if (end - cursor != 8L) throw new DecoderException("Invalid packet tail length");
        word = UnsafeHolder.U.getLong(storage, cursor);
        int minD = (int) word;
        int maxD = (int) (word >>> 32);
        // The decoded update is dropped without error unless the sender is a non-spectator server
        // player. The menu that ControlAuthority.openMenu returns for this container id must also
        // be backed by a gauge block entity.
        if (context.player() instanceof ServerPlayer player
                && !player.isSpectator()
                && ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> blockMenu
                && blockMenu.blockEntity() instanceof BlockEntityRBMKGauge receiver) {
            receiver.configureGauge(0, activeA, pollingA, colorA, labelA, channelA, minA, maxA);
            receiver.configureGauge(1, activeB, pollingB, colorB, labelB, channelB, minB, maxB);
            receiver.configureGauge(2, activeC, pollingC, colorC, labelC, channelC, minC, maxC);
            receiver.configureGauge(3, activeD, pollingD, colorD, labelD, channelD, minD, maxD);
            // Called once, after all four rows are applied, to mark the block entity as changed.
            receiver.setChanged();
        }
    }
}
