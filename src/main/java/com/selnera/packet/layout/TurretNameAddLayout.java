/*
 * Sends a name to add to a turret through its open menu. The body is a 16-bit header with VARIANT
 * in the low byte and containerId-1 in bits 8-14, then, from offset 2, a varint-prefixed UTF-8
 * name of at most 100 bytes. receiveFields checks the header and bounds the name against both that
 * limit and the bytes left. It requires the name to end exactly at the body end before calling
 * addName.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.turret.TileEntityTurretBaseNT;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class TurretNameAddLayout {
    public static final int VARIANT = 125;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 104;

    private TurretNameAddLayout() {
    }

    public static EncodedPayload encode(final int containerId, final String name) {
        final int nameLength = PacketValues.utf8Length(name, 100, 25);
        // Subtracting one and comparing unsigned accepts only container ids 1 to 100.
        if ((((containerId - 1) & 4294967295L)) > ((99) & 4294967295L))
            throw new IllegalArgumentException("Invalid containerId");
        // The length covers the two header bytes, the varint size of the byte length and the name
        // bytes.
        final int outputLength = 2 + (PacketValues.varIntSize(nameLength) + nameLength);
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
            word = VARIANT;
            word |= ((long) containerId - 1L) << VARIANT_BITS;
            UnsafeHolder.U.putShort(outputBase, outputAddress, (short) word);
            PacketValues.putUtf8(outputBase, outputAddress + 2, name, nameLength);
            outputBuffer.writerIndex(outputStartIndex + outputLength);
            return output;
        } catch (Throwable throwable) {
            output.release();
            throw throwable;
        }
    }

    static void receiveFields(final ByteBuf payloadInput, final PayloadHandlerContext context, final Object inputBase, final long inputAddress, final int inputStartIndex, final int inputLength) {
        // Three bytes covers the two header bytes plus at least one byte of length prefix.
        if (inputLength < 3) throw new DecoderException("Invalid packet length");
        final long end = inputAddress + inputLength;

        // Only the second header byte is read. Its low 7 bits are the container id, and bit 7 must
        // be zero.
        long word = UnsafeHolder.U.getByte(inputBase, inputAddress + 1) & 255L;
        long value = word & 127L;
        if (value > ((99) & 4294967295L)) throw new DecoderException("Invalid containerId");
        final int containerId = (int) (value + 1L);
        word >>>= 7;
        if (word != 0) throw new DecoderException("Nonzero packet padding");
        final int nameLength = PacketValues.getVarInt(inputBase, inputAddress + 2, end);
        // The name starts after the prefix, whose size is worked out again from the decoded
        // length.
        final long nameAddress = inputAddress + 2 + PacketValues.varIntSize(nameLength);
        // The unsigned test rejects negative lengths and lengths over 100. The second test keeps
        // the read inside the body.
        if (((nameLength & 4294967295L) > (100 & 4294967295L)) || nameLength > (end - nameAddress))
            throw new DecoderException("Invalid text length");
        final String name = PacketValues.getUtf8(inputBase, nameAddress, nameLength, 25);
        final long nameEndAddress = nameAddress + nameLength;
        // Bytes left after the name are rejected.
        if (end != (nameEndAddress)) throw new DecoderException("Unexpected packet tail");
        // Spectators and non-server players are ignored. The name reaches only a turret block
        // entity behind a BlockEntityMenu that ControlAuthority.openMenu returns for the id.
        if (context.player() instanceof ServerPlayer player && !player.isSpectator()) {
            if (ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu && menu.blockEntity() instanceof TileEntityTurretBaseNT blockEntity)
                blockEntity.addName(name);

        }
    }
}
