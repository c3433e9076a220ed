/*
 * Carries a container id, a list of tool presets and a current value from client to server. encode
 * writes a fixed header with Unsafe: a 16-bit word with VARIANT in bits 0-4 and containerId-1 in
 * bits 5-11, then a varint preset count, then 4 bytes of current. It then lets
 * ToolPreset.STREAM_CODEC append each preset through the ByteBuf. receiveFields reads in the same
 * order, hands the buffer to the codec at the first preset, and checks that the codec stopped
 * exactly at the body end before calling ServerActions.toolPresets.
 */
package com.selnera.packet.layout;

import com.selnera.handler.ability.ToolPreset;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public final class ToolPresetsLayout {
    public static final int VARIANT = 18;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 8;
    public static final int MAX_BODY_BYTES = 32767;

    private ToolPresetsLayout() {
    }

    public static EncodedPayload encode(final int containerId, final List<ToolPreset> presets, final int current) {
        final int presetsCount = presets.size();
        // Subtracting one and comparing unsigned folds both bounds into one test. containerId 0
        // becomes 4294967295 and fails, while 1 to 100 map to 0 to 99 and pass.
        if ((((containerId - 1) & 4294967295L)) > ((99) & 4294967295L))
            throw new IllegalArgumentException("Invalid containerId");
        // The count must fit between 1 and 99, the same range the decoder enforces.
        if (presetsCount < 1 || presetsCount > 99) throw new IllegalArgumentException("Invalid presets count");
        var output = EncodedPayload.allocate(PacketFamilyServerActions.TYPE, 11, MAX_BODY_BYTES, false, false, false);
        try {
            final ByteBuf outputBuffer = output.buffer();
            final ByteBuf payloadCodec = outputBuffer;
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
            // The header word is 16 bits: containerId-1 is at most 99 and needs 7 bits above the 5
            // variant bits.
            UnsafeHolder.U.putShort(outputBase, outputAddress, (short) word);
            long pos = PacketValues.putVarInt(outputBase, outputAddress + 2, presetsCount);
            long currentBits = current;
            UnsafeHolder.U.putInt(outputBase, pos, (int) currentBits);
            pos += 4;
            // The writer index must move past the header before the loop. STREAM_CODEC writes at
            // the writer index and would otherwise overwrite the header.
            outputBuffer.writerIndex(outputStartIndex + (int) (pos - outputAddress));
            for (int index = 0; index < presetsCount; index++) {
                ToolPreset.STREAM_CODEC.encode(payloadCodec, presets.get(index));
            }
            return output;
        } catch (Throwable throwable) {
            output.release();
            throw throwable;
        }
    }

    static void receiveFields(final ByteBuf payloadInput, final PayloadHandlerContext context, final Object inputBase, final long inputAddress, final int inputStartIndex, final int inputLength) {
        if (inputLength < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");

        // Past the length check, decoding and validation happen only for a server player. In other
        // contexts the body is left unread.
        if (context.player() instanceof ServerPlayer player) {
            final ByteBuf payloadCodec = payloadInput;
            final long end = inputAddress + inputLength;
            long word = UnsafeHolder.U.getShort(inputBase, inputAddress) & 65535L;
            long value = (word >>> VARIANT_BITS) & 127L;
            if (value > ((99) & 4294967295L)) throw new DecoderException("Invalid containerId");
            final int containerId = (int) (value + 1L);
            // Bits 12 to 15 of the header word lie above the container id and must be zero.
            word >>>= VARIANT_BITS + 7;
            if (word != 0) throw new DecoderException("Nonzero packet padding");
            int presetsCount = PacketValues.getVarInt(inputBase, inputAddress + 2, end);
            // The unsigned test also rejects negative counts, so the count stays between 1 and 99.
            if ((presetsCount & 4294967295L) > ((99) & 4294967295L) || presetsCount < 1)
                throw new DecoderException("Invalid collection count");
            long pos = inputAddress + 2 + PacketValues.varIntSize(presetsCount);
            if (end - pos < 4) throw new DecoderException("Truncated packet fields");
            long currentBits = UnsafeHolder.U.getInt(inputBase, pos) & 4294967295L;
            // current is passed on as read, and no range is enforced on it here.
            final int current = (int) currentBits;
            final List<ToolPreset> presets = new ArrayList<>(presetsCount);
            // The reader index skips the header, the count and the 4 current bytes, so the codec
            // starts at the first preset.
            payloadInput.readerIndex(inputStartIndex + (int) (pos - inputAddress + 4));
            for (int index = 0; index < presetsCount; index++) {
                ToolPreset element = ToolPreset.STREAM_CODEC.decode(payloadCodec);
                presets.add(element);
            }
            // The codec reads from the shared buffer, so this check ties the preset bytes to the
            // body length: both leftover bytes and an overrun fail.
            if (payloadInput.readerIndex() != inputStartIndex + inputLength) throw new DecoderException("Unexpected packet tail");
            ServerActions.toolPresets(player, containerId, presets, current);
        }
    }
}
