/*
 * Sends a turret control button press as a fixed three-byte body. The body is a VARIANT byte
 * followed by a 16-bit word with containerId-1 in bits 0-6, meta in bits 7-9 and zeros above.
 * receiveFields checks every field against the limits encode enforces, then passes meta to the
 * turret block entity behind the player's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.turret.TileEntityTurretBaseNT;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class TurretButtonLayout {
    public static final int VARIANT = 127;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 3;
    public static final int BODY_BYTES = 3;

    private TurretButtonLayout() {
    }

    public static EncodedPayload encode(final int containerId, final int meta) {
        // Subtracting one and comparing unsigned accepts only container ids 1 to 100.
        if ((((containerId - 1) & 4294967295L)) > ((99) & 4294967295L))
            throw new IllegalArgumentException("Invalid containerId");
        // The unsigned comparison rejects negative meta as well as values above 5.
        if ((meta & 4294967295L) > (5 & 4294967295L)) throw new IllegalArgumentException("Invalid meta");
        var output = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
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
            word = (long) containerId - 1L;
            // Example: containerId 3 and meta 4 give 2 | 4 << 7 = 514.
            word |= (long) meta << 7;
            UnsafeHolder.U.putByte(outputBase, outputAddress, (byte) VARIANT);
            UnsafeHolder.U.putShort(outputBase, outputAddress + 1, (short) word);
            outputBuffer.writerIndex(outputStartIndex + 3);
            return output;
        } catch (Throwable throwable) {
            output.release();
            throw throwable;
        }
    }

    static void receiveFields(final ByteBuf payloadInput, final PayloadHandlerContext context, final Object inputBase, final long inputAddress, final int inputStartIndex, final int inputLength) {
        if (inputLength != BODY_BYTES) throw new DecoderException("Invalid packet length");

        // The word starts at the second byte, because the first byte holds the variant.
        long word = UnsafeHolder.U.getShort(inputBase, inputAddress + 1) & 65535L;
        long value = word & 127L;
        if (value > ((99) & 4294967295L)) throw new DecoderException("Invalid containerId");
        final int containerId = (int) (value + 1L);
        word >>>= 7;
        value = word & 7L;
        // Three bits can hold 6 and 7, which are rejected to keep meta in the 0 to 5 range that
        // encode allows.
        if (value > (5 & 4294967295L)) throw new DecoderException("Invalid meta");
        final int meta = (int) value;
        word >>>= 3;
        // Bits 10 to 15 must be zero.
        if (word != 0) throw new DecoderException("Nonzero packet padding");
        // Spectators and non-server players are ignored. The press reaches only a turret block
        // entity behind a BlockEntityMenu that ControlAuthority.openMenu returns for the id.
        if (context.player() instanceof ServerPlayer player && !player.isSpectator()) {
            if (ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu && menu.blockEntity() instanceof TileEntityTurretBaseNT blockEntity)
                blockEntity.handleControlButton(meta);

        }
    }
}
