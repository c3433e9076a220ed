/*
 * Packs a tool-key press or release into a single byte and unpacks it on the server. encode fills
 * a one-byte EncodedPayload in the server-actions family. receiveFields validates the same byte
 * and, for a server player, passes the key and pressed state to ServerActions.toolKey. Bits 0-4
 * hold VARIANT, bit 5 holds the key ordinal, bit 6 holds the pressed flag, and bit 7 must stay
 * zero.
 */
package com.selnera.packet.layout;

import com.selnera.handler.ToolKeybinds.EnumToolKey;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class ToolKeyLayout {
    public static final int VARIANT = 17;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 1;
    public static final int MAX_BODY_BYTES = 1;
    public static final int BODY_BYTES = 1;
    private static final EnumToolKey[] keyValues = EnumToolKey.VALUES;

    static {
        // The key ordinal gets one bit, so the layout works only with exactly two key values.
        // Failing at class load keeps a larger enum from being cut down to that bit without
        // notice.
        if (keyValues.length != 2) throw new ExceptionInInitializerError("Enum table size changed: key");
    }

    private ToolKeyLayout() {
    }

    public static EncodedPayload encode(EnumToolKey key, boolean pressed) {
        var output = EncodedPayload.allocate(PacketFamilyServerActions.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            final ByteBuf outputBuffer = output.buffer(); final int outputStartIndex = outputBuffer.writerIndex(); final Object outputBase; final long outputAddress;
            // Unsafe needs a base object plus an offset for a heap buffer, and a null base with an
            // absolute address for a direct buffer; both point at the current writer index.
            if (outputBuffer.hasArray()) { outputBase = outputBuffer.array(); outputAddress = UnsafeHolder.BA_BASE + outputBuffer.arrayOffset() + outputStartIndex; } else { outputBase = null; outputAddress = outputBuffer.memoryAddress() + outputStartIndex; }
            long word = (long)VARIANT;
            word |= (long)key.ordinal() << VARIANT_BITS;
            // Example: key ordinal 1 with pressed true gives 17 | 32 | 64 = 113.
            word |= (pressed ? 1L : 0L) << (VARIANT_BITS + 1);
            UnsafeHolder.U.putByte(outputBase, outputAddress, (byte)word);
            outputBuffer.writerIndex(outputStartIndex + BODY_BYTES);
            return output;
        } catch (Throwable throwable) {
            output.release(); throw throwable;
        }
    }

    static void receiveFields(final ByteBuf payloadInput, final PayloadHandlerContext context, final Object inputBase, final long inputAddress, final int inputStartIndex, final int inputLength) {
        if (inputLength != BODY_BYTES) throw new DecoderException("Invalid packet length");

        long word = UnsafeHolder.U.getByte(inputBase, inputAddress) & 255L;
        final EnumToolKey key = keyValues[(int)((word >>> VARIANT_BITS) & 1L)];
        final boolean pressed = ((word >>> (VARIANT_BITS + 1)) & 1L) != 0;
        // After the key and pressed bits only bit 7 is left, and a set bit 7 rejects the packet.
        word >>>= VARIANT_BITS + 2;
        if (word != 0) throw new DecoderException("Nonzero packet padding");
        if (context.player() instanceof ServerPlayer player) ServerActions.toolKey(player, key, pressed);

    }
}
