/*
 * Packs the settings of two graphs into a bit-packed control payload and parses that payload on
 * the server, applying it to the graph block entity behind an open menu. Each graph carries two
 * flags, a label, a channel and an optional minimum and maximum. encode sizes the body in a first
 * pass over a Graphs source, then writes it with Unsafe straight into the payload buffer.
 * receiveFields walks the same layout field by field and rejects any length, padding or tail
 * mismatch before it touches game state, so both sides must keep the bit layout identical.
 */
package com.selnera.packet.layout;

import static com.selnera.lib.internal.UnsafeHolder.BA_BASE;
import static com.selnera.lib.internal.UnsafeHolder.U;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKGraph;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RBMKGraphSettingsLayout {

    /**
     * Written into the low byte of the two-byte header, which is why VARIANT_BITS is 8.
     */
    public static final int VARIANT = 14;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 7;
    public static final int MAX_BODY_BYTES = 405;

    /**
     * Supplies values for graph index 0 or 1. encode reads label, channel and the presence flags
     * once to size the body and again to write it, so they must not change during one encode call
     * or the written bytes stop matching bodyBytes.
     */
    public interface Graphs {
        boolean active(int graph);

        boolean polling(int graph);

        String label(int graph);

        String channel(int graph);

        boolean minimumPresent(int graph);

        long minimum(int graph);

        boolean maximumPresent(int graph);

        long maximum(int graph);
    }

    private RBMKGraphSettingsLayout() {
    }

    public static EncodedPayload encode(int containerId, Graphs graphs) {
        // Unsigned compare accepts only containerId 1 to 100; 0 becomes 0xFFFFFFFF after
        // subtracting one and is rejected.
        if ((containerId - 1 & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        long bits = 16L;
        for (int graph = 0; graph < 2; graph++) {
            // Two flag bits, then rounding up to a byte boundary, because each label starts on a
            // whole byte.
            bits += 2L; bits = bits + 7 & ~7L;
            // Uses the same 120-byte and 30 limits that receiveFields applies to labels.
            int labelBytes = PacketValues.utf8Length(graphs.label(graph), 120, 30);
            bits += 8L * (PacketValues.varIntSize(labelBytes) + labelBytes);
            int channelBytes = PacketValues.utf8Length(graphs.channel(graph), 60, 15);
            bits += 8L * (PacketValues.varIntSize(channelBytes) + channelBytes);
            bits += 1L; if (graphs.minimumPresent(graph)) bits += 64L;
            bits += 1L; if (graphs.maximumPresent(graph)) bits += 64L;
        }
        // Rounds up to whole bytes. With empty strings and no minimum or maximum the total is 66
        // bits, which gives a 9-byte body.
        int bodyBytes = (int) (bits + 7 >>> 3);
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE,
                bodyBytes, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf buffer = payload.buffer();
            int start = buffer.writerIndex();
            Object base;
            long address;
            // Heap buffers are addressed as array plus BA_BASE offset, direct buffers by absolute
            // address with a null base, as Unsafe expects.
            if (buffer.hasArray()) {
                base = buffer.array();
                address = BA_BASE + buffer.arrayOffset() + start;
            } else {
                base = null;
                address = buffer.memoryAddress() + start;
            }
            long value = 0L;
            // Header: variant in the low byte, containerId - 1 in the high byte.
            value |= (long) (containerId - 1) << 8 | VARIANT;
            U.putShort(base, address, (short) value);
            bits = 16L;
            for (int graph = 0; graph < 2; graph++) {
                long cursor = address + (bits >>> 3);
                int local = (int) bits & Byte.SIZE - 1;
                // Keep the bits of the previous row's flag byte that precede this row's flags.
                value &= (1L << local) - 1; long fields = 0L;
                fields |= graphs.active(graph) ? 1L << 0 : 0L;
                fields |= graphs.polling(graph) ? 1L << 1 : 0L;
                value |= fields << local; U.putByte(base, cursor, (byte) value);
                // Writes the spill byte only when the two flags would cross into the next byte.
                if (local > 6) U.putByte(base, cursor + 1, (byte) (value >>> Byte.SIZE));
                bits += 2; bits = bits + 7 & ~7L; cursor = address + (bits >>> 3);
                cursor = PacketValues.putUtf8(base, cursor, graphs.label(graph));
                cursor = PacketValues.putUtf8(base, cursor, graphs.channel(graph));
                // Starts a fresh byte whose bit 0 is the minimum's presence bit.
                value = graphs.minimumPresent(graph) ? 1L << 0 : 0L;
                U.putByte(base, cursor, (byte) value);
                if (graphs.minimumPresent(graph)) {
                    long number = graphs.minimum(graph);
                    // The number fills bits 1 to 64, so its top bit spills into bit 0 of the byte
                    // at cursor + 8. For minimum 5 this writes 11 and a spill byte of 0.
                    U.putLong(base, cursor, (number << 1) | value); value = number >>> 63;
                    U.putByte(base, cursor + 8, (byte) value);
                }
                cursor += graphs.minimumPresent(graph) ? 8 : 0;
                // Bit 1 of the byte that holds the minimum's spilled top bit, or the presence byte
                // when there is no minimum, so both share one byte.
                value |= graphs.maximumPresent(graph) ? 1L << 1 : 0L;
                U.putByte(base, cursor, (byte) value);
                if (graphs.maximumPresent(graph)) {
                    long number = graphs.maximum(graph);
                    // For maximum -1 with no minimum, this writes the long with its low bits set
                    // to 2 and stores 3 at cursor + 8; the decoder shifts right by 2 and ORs 3
                    // back in at bit 62 to recover -1.
                    U.putLong(base, cursor, (number << 2) | value); value = number >>> 62;
                    U.putByte(base, cursor + 8, (byte) value);
                }
                cursor += graphs.maximumPresent(graph) ? 8 : 0;
                bits = 8L * (cursor - address) + 2;
            }
            // Unsafe writes bypass ByteBuf indices, so the writer index is advanced by hand.
            buffer.writerIndex(start + bodyBytes);
            return payload;
        } catch (Throwable error) {
            // Releases the allocated buffer on any failure so it does not leak, then rethrows.
            payload.release();
            throw error;
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object base, long address, int start,
            int bodyBytes) {
        if (bodyBytes < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        long end = address + bodyBytes;
        // Low 7 bits hold containerId - 1, and the top bit must be zero.
        long second = U.getByte(base, address + 1) & 0xFF;
        int containerId = (int) ((second & 0x7F) + 1);
        if (containerId > 100 || second >>> 7 != 0) {
            throw new DecoderException(containerId > 100 ? "Invalid containerId" : "Nonzero packet padding");
        }
        long flags = U.getByte(base, address + 2) & 0xFF;
        boolean active0 = (flags >>> 0 & 1) != 0;
        boolean polling0 = (flags >>> 1 & 1) != 0;
        // Bits 2 to 7 of graph 0's flag byte must be zero.
        if (flags >>> 2 != 0) throw new DecoderException("Nonzero packet padding");
        int labelBytes = PacketValues.getVarInt(base, address + 3, end);
        address += 3 + PacketValues.varIntSize(labelBytes);
        // The unsigned view also rejects negative lengths, and the second test makes sure the text
        // fits before the body end.
        if ((labelBytes & 0xFFFFFFFFL) > 120
                || labelBytes > end - address)
            throw new DecoderException("Invalid text length");
        String label0 = PacketValues.getUtf8(base, address, labelBytes, 30);
        address += labelBytes;
        int channelBytes = PacketValues.getVarInt(base, address, end);
        address += PacketValues.varIntSize(channelBytes);
        if ((channelBytes & 0xFFFFFFFFL) > 60
                || channelBytes > end - address)
            throw new DecoderException("Invalid text length");
        String channel0 = PacketValues.getUtf8(base, address, channelBytes, 15);
        // At least the minimum's presence byte must remain.
        address += channelBytes; if (end - address < 1) throw new DecoderException("Truncated packet fields");
        flags = U.getByte(base, address) & 0xFF;
        boolean minimum0Present = (flags >>> 0 & 1) != 0; long minimum0 = 0;
        if (minimum0Present) {
            if (end - address < 9) throw new DecoderException("Truncated packet fields");
            // Rebuilds the 64-bit value from bits 1 to 63 of the long and the spill bit in the
            // following byte.
            minimum0 = (U.getLong(base, address) >>> 1) | ((U.getByte(base, address + 8) & 0xFFL) << 63);
        }
        address += minimum0Present ? 8 : 0; if (end - address < 1) throw new DecoderException("Truncated packet fields");
        flags = U.getByte(base, address) & 0xFF;
        // When a minimum is present, this byte is the one holding the minimum's spilled top bit.
        boolean maximum0Present = (flags >>> 1 & 1) != 0; long maximum0 = 0;
        if (maximum0Present) {
            if (end - address < 9) throw new DecoderException("Truncated packet fields");
            maximum0 = (U.getLong(base, address) >>> 2) | ((U.getByte(base, address + 8) & 0xFFL) << 62);
        }
        address += maximum0Present ? 8 : 0; if (end - address < 1) throw new DecoderException("Truncated packet fields");
        // Graph 1's flags are bits 2 and 3 of the byte that ends graph 0.
        flags = U.getByte(base, address) & 0xFF;
        boolean active1 = (flags >>> 2 & 1) != 0;
        boolean polling1 = (flags >>> 3 & 1) != 0;
        if (flags >>> 4 != 0) throw new DecoderException("Nonzero packet padding");
        // Skips that shared flag byte to reach graph 1's label length.
        labelBytes = PacketValues.getVarInt(base, address + 1, end);
        address += 1 + PacketValues.varIntSize(labelBytes);
        if ((labelBytes & 0xFFFFFFFFL) > 120
                || labelBytes > end - address)
            throw new DecoderException("Invalid text length");
        String label1 = PacketValues.getUtf8(base, address, labelBytes, 30);
        address += labelBytes;
        channelBytes = PacketValues.getVarInt(base, address, end);
        address += PacketValues.varIntSize(channelBytes);
        if ((channelBytes & 0xFFFFFFFFL) > 60
                || channelBytes > end - address)
            throw new DecoderException("Invalid text length");
        String channel1 = PacketValues.getUtf8(base, address, channelBytes, 15);
        address += channelBytes; if (end - address < 1) throw new DecoderException("Truncated packet fields");
        flags = U.getByte(base, address) & 0xFF;
        boolean minimum1Present = (flags >>> 0 & 1) != 0; long minimum1 = 0;
        if (minimum1Present) {
            if (end - address < 9) throw new DecoderException("Truncated packet fields");
            minimum1 = (U.getLong(base, address) >>> 1) | ((U.getByte(base, address + 8) & 0xFFL) << 63);
        }
        address += minimum1Present ? 8 : 0; if (end - address < 1) throw new DecoderException("Truncated packet fields");
        flags = U.getByte(base, address) & 0xFF;
        boolean maximum1Present = (flags >>> 1 & 1) != 0; long maximum1 = 0;
        if (maximum1Present) {
            if (end - address < 9) throw new DecoderException("Truncated packet fields");
            maximum1 = (U.getLong(base, address) >>> 2) | ((U.getByte(base, address + 8) & 0xFFL) << 62);
        }
        address += maximum1Present ? 8 : 0;
        // Exactly one byte must remain, the one holding graph 1's trailing bits.
        if (end != address + 1) throw new DecoderException("Unexpected packet tail");
        flags = U.getByte(base, address) & 0xFF; if (flags >>> 2 != 0) throw new DecoderException("Nonzero packet padding");
        // Every field is checked before this line, so a malformed packet throws even when it comes
        // from a spectator, whose well-formed packets are silently ignored.
        if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        // Applies the settings only if the menu open under this containerId belongs to a graph
        // block entity; graph 0 and graph 1 are both configured before a single markChanged.
        if (ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu
                && menu.blockEntity() instanceof BlockEntityRBMKGraph receiver) {
            receiver.configureGraph(0, active0, polling0, label0, channel0,
                    minimum0Present, minimum0, maximum0Present, maximum0);
            receiver.configureGraph(1, active1, polling1, label1, channel1,
                    minimum1Present, minimum1, maximum1Present, maximum1);
            receiver.markChanged();
        }
    }
}
