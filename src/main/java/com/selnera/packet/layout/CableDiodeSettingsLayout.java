/*
 * Packs and unpacks diode settings for a control packet: a variant byte followed by a bit field
 * holding the menu's container id, a limit flag with an optional 64-bit maximum, and an optional
 * priority ordinal. encode writes the bits straight into the payload buffer through Unsafe and
 * sizes the body at 3 or 11 bytes, depending on whether the limit is present. receiveFields
 * validates the same layout bit by bit and applies the settings only for a non-spectator server
 * player whose open menu wraps a diode.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityDiode;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.uninos.ConnectionPriority;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class CableDiodeSettingsLayout {
    public static final int VARIANT = 0x55;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 11;
    /**
     * Decoding indexes this table with a 3-bit ordinal, so its size is checked once at class load
     * below.
     */
    private static final ConnectionPriority[] CONNECTION_PRIORITIES = ConnectionPriority.VALUES;

    static {
        // Five entries keep every ordinal inside the 3 bits the layout reserves and match the
        // decoder's bound check on the ordinal.
        if (CONNECTION_PRIORITIES.length != 5) {
            throw new ExceptionInInitializerError("Enum table size changed: priority");
        }
    }

    private CableDiodeSettingsLayout() {}

    public static EncodedPayload encode(int containerId, boolean limitEnabled, long maxWbu, boolean prioritySet, ConnectionPriority priority) {
        // Only ids 1 to 100 pass: subtracting one and comparing unsigned also rejects 0 and
        // negatives, leaving a value 0-99 that fits the 7-bit field.
        if (Integer.toUnsignedLong(containerId - 1) > 99) throw new IllegalArgumentException("Invalid containerId");
        // Without the limit the fields use at most 12 bits, which fit in 2 bytes after the
        // variant; with it, 76 bits need 10 bytes.
        int length = limitEnabled ? MAX_BODY_BYTES : MIN_BODY_BYTES;
        EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyControls.TYPE, length, MAX_BODY_BYTES, false, false, false);
        boolean success = false;
        try {
            ByteBuf encodedBuffer = encoded.buffer();
            int base = encodedBuffer.writerIndex();
            Object target; long address;
            // Heap buffers are addressed as array base plus offset, and direct buffers by raw
            // memory address with a null target, so the same Unsafe calls serve both.
            if (encodedBuffer.hasArray()) {
                target = encodedBuffer.array();
                address = UnsafeHolder.BA_BASE + encodedBuffer.arrayOffset() + base;
            } else {
                target = null;
                address = encodedBuffer.memoryAddress() + base;
            }

            long bits0;
            long bits64;
            byte variant = (byte) VARIANT;
            UnsafeHolder.U.putByte(target, address, variant);
            // Bits 0-6 hold containerId - 1 and bit 7 holds the limit flag.
            long word = containerId - 1L | (limitEnabled ? 1L : 0L) << 7;
            long extraWord = 0L;
            if (limitEnabled) {
                // The maximum spans bits 8 to 71: its low 56 bits fill the rest of word and its
                // top 8 bits start extraWord.
                word |= maxWbu << 8;
                extraWord |= maxWbu >>> 56;
            }
            // Shift counts wrap modulo 64, so offsets past the first word land in extraWord.
            bits0 = limitEnabled ? 72 : 8;
            // The presence flag follows the last field, at bit 8 without the limit or at bit 72
            // with it.
            if (bits0 < Long.SIZE) {
                word |= (prioritySet ? 1L : 0L) << bits0;
            }
            if (bits0 >= Long.SIZE) {
                extraWord |= (prioritySet ? 1L : 0L) << bits0;
            }
            // The ordinal takes the 3 bits after the flag; e.g. containerId 3, no limit, ordinal 2
            // gives word = 2 | 1<<8 | 2<<9 = 0x502.
            if (prioritySet) {
                long value = priority.ordinal();
                bits64 = bits0 + 1L;
                if (bits64 < Long.SIZE) {
                    word |= value << bits64;
                }
                if (bits64 >= Long.SIZE) {
                    extraWord |= value << bits64;
                }
            }
            // The short store keeps word's low 16 bits, which hold all 12 used bits; the long form
            // writes 64 bits and then the low 16 bits of extraWord, ending at byte 11.
            if (length == MIN_BODY_BYTES) {
                UnsafeHolder.U.putShort(target, address + 1, (short) word);
            } else {
                UnsafeHolder.U.putLong(target, address + 1, word);
                UnsafeHolder.U.putShort(target, address + 9, (short) extraWord);
            }
            // Advancing the writer index publishes exactly the computed body; if anything throws
            // earlier, the finally block releases the buffer instead.
            encodedBuffer.writerIndex(base + length);
            success = true;
            return encoded;
        } finally {
            if (!success) encoded.release();
        }
    }

    /**
     * limit is the body length and address points at the variant byte, so the fields are read from
     * one byte later.
     */
    static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object target, long address, int base, int limit) {
        long word0;
        long word64;
        // Any length other than 3 or 11 is rejected; the short read is masked so it stays
        // unsigned.
        if (limit == MIN_BODY_BYTES) {
            word0 = UnsafeHolder.U.getShort(target, address + 1) & 0xFFFFL;
            word64 = 0L;
        } else if (limit != MAX_BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        } else {
            word0 = UnsafeHolder.U.getLong(target, address + 1);
            word64 = (UnsafeHolder.U.getShort(target, address + 9) & 0xFFFFL);
        }
        long mask;
        long page;
        long word;
        int containerId;
        long maxWbu;
        boolean prioritySet;
        ConnectionPriority priority;
        int tailBits;
        mask = word0 & 0x7FL;
        // Seven bits can encode up to 127, so 100 to 127 are refused to mirror the encoder's 1-100
        // range.
        if (mask > 99L) throw new DecoderException("Invalid containerId");
        containerId = (int) (mask + 1L);

        boolean limitEnabled = ((word0 >>> 7) & 1L) != 0;
        maxWbu = 0L;
        if (limitEnabled) {
            // Rebuilds the 64-bit maximum from bits 8-63 of word0 and the low 8 bits of word64.
            maxWbu = (word0 >>> 8) | (word64 << (Long.SIZE - 8));
        }

        // Shift counts wrap modulo 64, so offsets past the first word read from word64.
        tailBits = limitEnabled ? 72 : 8;
        word = tailBits < Long.SIZE ? word0 : word64;
        prioritySet = ((word >>> tailBits) & 1L) != 0;
        priority = null;
        if (prioritySet) {
            word = (tailBits + 1) < Long.SIZE ? word0 : word64;
            // Ordinals 5 to 7 fit in 3 bits but have no table entry, so they are refused.
            page = (word >>> (tailBits + 1)) & ((1L << 3) - 1L);
            if (page >= CONNECTION_PRIORITIES.length) throw new DecoderException("Invalid priority ordinal");
            priority = CONNECTION_PRIORITIES[(int) page];
        }
        // tailBits now marks the end of the used bits: 9 or 12 without the limit, 73 or 76 with
        // it.
        tailBits += prioritySet ? 4 : 1;
        int expectedLength = limitEnabled ? MAX_BODY_BYTES : MIN_BODY_BYTES;
        // A limit flag that disagrees with the body size fails here, after the fields were read;
        // e.g. a 3-byte body with bit 7 set.
        if (limit != expectedLength) throw new DecoderException("Unexpected packet tail");

        word = tailBits <= Long.SIZE ? word0 : word64;
        // Every bit above the fields must be zero; 73 and 76 wrap to 9 and 12 when shifting
        // word64.
        if ((word >>> tailBits) != 0L) throw new DecoderException("Nonzero packet padding");

        // Packets from any other sender, or for a menu that does not wrap a diode, are dropped
        // silently after validation.
        if (context.player() instanceof ServerPlayer serverPlayer && !serverPlayer.isSpectator()
                && ControlAuthority.openMenu(serverPlayer, containerId) instanceof BlockEntityMenu<?> blockEntityMenu
                && blockEntityMenu.blockEntity() instanceof TileEntityDiode diode) {
            diode.applySettings(limitEnabled, maxWbu, prioritySet, priority);
        }
    }
}
