/*
 * Encodes and decodes optional control settings for a gas turbine's open menu in three or four
 * bytes. The first byte is VARIANT. The bits after it hold containerId-1 in bits 0-6, then, for
 * each of slider, auto mode and state, a presence flag followed by the value only when the flag is
 * set. encode and receiveFields walk these fields in the same order with a moving bit offset, so
 * adding or reordering a field means changing both. Decoded settings reach setControlSettings only
 * for a non-spectator server player whose open menu is backed by that turbine.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineTurbineGas;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class TurbineGasSettingsLayout {
    public static final int VARIANT = 65;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 4;

    private TurbineGasSettingsLayout() {
    }

    public static EncodedPayload encode(final int containerId, final boolean sliderPresent, final int slider, final boolean autoModePresent, final boolean autoMode, final boolean statePresent, final int state) {
        if ((((containerId - 1) & 4294967295L)) > ((99) & 4294967295L))
            throw new IllegalArgumentException("Invalid containerId");
        if (sliderPresent && (slider & 4294967295L) > (60 & 4294967295L)) throw new IllegalArgumentException("Invalid slider");
        // State must be -1, 0 or 1; shifting by one and comparing unsigned checks both ends at
        // once.
        if (statePresent && (((state - (-1)) & 4294967295L)) > ((2) & 4294967295L)) throw new IllegalArgumentException("Invalid state");
        // Shifts bind looser than addition, so this is a ceiling of bits over 8. The fixed bits
        // are 8 variant, 7 container and 3 flags, making 18, and adding 7 for rounding gives 25.
        // With no optional values it is 25 >>> 3 = 3 bytes; with all three it is 34 >>> 3 = 4.
        final int outputLength = 25 + (sliderPresent ? 6 : 0) + (autoModePresent ? 1 : 0) + (statePresent ? 2 : 0) >>> 3;
        var output = EncodedPayload.allocate(PacketFamilyControls.TYPE, outputLength, MAX_BODY_BYTES, false, false, false);
        try {
            final ByteBuf outputBuffer = output.buffer();
            final int outputStartIndex = outputBuffer.writerIndex();
            final Object outputBase;
            final long outputAddress;
            if (outputBuffer.hasArray()) {
                outputBase = outputBuffer.array();
                outputAddress = UnsafeHolder.BA_BASE + outputBuffer.arrayOffset() + outputStartIndex;
            } else {
                outputBase = null;
                outputAddress = outputBuffer.memoryAddress() + outputStartIndex;
            }
            long word;
            long value;
            word = ((long) containerId - 1L);
            // The variant has its own byte, so bit positions in word count from the second byte.
            UnsafeHolder.U.putByte(outputBase, outputAddress, (byte) VARIANT);
            word |= (sliderPresent ? 1L : 0L) << 7;
            if (sliderPresent) {
                value = slider;
                word |= value << 8;
            }
            // Without a slider the auto-mode flag sits at bit 8. With one, it moves past the 6
            // slider bits to bit 14.
            int bitOffset = sliderPresent ? (8 + 6) : 8;
            word |= (autoModePresent ? 1L : 0L) << bitOffset;
            if (autoModePresent) { bitOffset++; value = autoMode ? 1L : 0L; word |= value << bitOffset; }
            bitOffset++;
            word |= (statePresent ? 1L : 0L) << bitOffset;
            // State is stored plus one in two bits, so -1 is written as 0 and 1 as 2.
            if (statePresent) { bitOffset++; value = (long) state + 1L; word |= value << bitOffset; }
            // A 3-byte body carries the 16 low word bits. The 4-byte case adds bits 16 to 23 as a
            // third byte.
            if (outputLength == (3)) UnsafeHolder.U.putShort(outputBase, outputAddress + 1, (short) word);
            else {
                UnsafeHolder.U.putShort(outputBase, outputAddress + 1, (short) word);
                UnsafeHolder.U.putByte(outputBase, outputAddress + 3, (byte) (word >>> 16));
            }
            outputBuffer.writerIndex(outputStartIndex + outputLength);
            return output;
        } catch (Throwable throwable) {
            output.release();
            throw throwable;
        }
    }

    static void receiveFields(final ByteBuf payloadInput, final PayloadHandlerContext context, final Object inputBase, final long inputAddress, final int inputStartIndex, final int inputLength) {
        long word;
        // Only lengths 3 and 4 are accepted, giving the word 16 or 24 bits.
        if (inputLength == (3)) word = UnsafeHolder.U.getShort(inputBase, inputAddress + 1) & 65535L;
        else if (inputLength == (4)) word = (UnsafeHolder.U.getShort(inputBase, inputAddress + 1) & 65535L) | ((UnsafeHolder.U.getByte(inputBase, inputAddress + 3) & 255L) << 16);
        else throw new DecoderException("Invalid packet length");
        long value = word & 127L;
        if (value > ((99) & 4294967295L)) throw new DecoderException("Invalid containerId");
        final int containerId = (int) (value + 1L);
        final boolean sliderPresent = ((word >>> 7) & 1L) != 0;
        final int slider;
        int bitOffset = sliderPresent ? (8 + 6) : 8;
        if (sliderPresent) {
            value = (word >>> 8) & 63L;
            // Six bits can hold up to 63, but values above 60 are rejected, matching encode.
            if (value > (60 & 4294967295L)) throw new DecoderException("Invalid slider");
            slider = (int) value;
        } else slider = 0;
        final boolean automaticModePresent = ((word >>> bitOffset) & 1L) != 0;
        final boolean automaticMode;
        bitOffset++;
        if (automaticModePresent) {
            value = (word >>> bitOffset) & 1L;
            automaticMode = value != 0;
            bitOffset++;
        } else automaticMode = false;
        final boolean statePresent = ((word >>> bitOffset) & 1L) != 0;
        final int state;
        bitOffset++;
        if (statePresent) {
            value = (word >>> bitOffset) & 3L;
            // The stored value 3 maps to no state and is rejected.
            if (value > ((2) & 4294967295L)) throw new DecoderException("Invalid state");
            state = (int) (value - 1L);
            bitOffset += 2;
        } else state = 0;
        // The length must match the fields present, so a 4-byte body whose fields fit in 3 fails.
        // Example: with no optional values bitOffset ends at 10, giving 1 + 2 = 3.
        final int payloadLength = 1 + (bitOffset + 7 >>> 3);
        if (inputLength != (payloadLength)) throw new DecoderException("Unexpected packet tail");
        word >>>= bitOffset;
        // Any bit above the last field must be zero.
        if (word != 0) throw new DecoderException("Nonzero packet padding");
        if (context.player() instanceof ServerPlayer player && !player.isSpectator()) {
            // Settings apply only when ControlAuthority.openMenu yields a BlockEntityMenu for this
            // id whose block entity is a gas turbine. Any other result drops the packet.
            if (ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu && menu.blockEntity() instanceof TileEntityMachineTurbineGas blockEntity)
                blockEntity.setControlSettings(sliderPresent, slider, automaticModePresent, automaticMode, statePresent, state);

        }
    }
}
