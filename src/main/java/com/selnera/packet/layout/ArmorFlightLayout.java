/*
 * Sends an armor flight mode and a fall-cap flag as a fixed 2-byte server-action payload, and on
 * receipt hands them to ServerActions.armorFlight for any server player. The mode travels as its
 * ordinal in 3 bits, so the layout depends on the Mode enum having exactly 7 constants. The static
 * check fails class initialization if that count changes, before any packet is encoded or decoded
 * with a mismatched table.
 */
package com.selnera.packet.layout;

import com.selnera.items.armor.ArmorFlight;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class ArmorFlightLayout {
    public static final int VARIANT = 0;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;
    /**
     * Decoding indexes this table by the ordinal that encode writes, so the two must follow the
     * same order.
     */
    private static final ArmorFlight.Mode[] modeValues = ArmorFlight.Mode.VALUES;
    static {
        // Seven values fit in 3 bits as ordinals 0..6, which leaves 7 as the single code the
        // decoder rejects.
        if (modeValues.length != 7) {
            throw new ExceptionInInitializerError("Enum table size changed: mode");
        }
    }

    private ArmorFlightLayout() {
    }

    public static EncodedPayload encode(ArmorFlight.Mode mode, boolean euphemiumFallCapped) {
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyServerActions.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object baseObj;
            long baseAddr;
            if (encodedBuffer.hasArray()) {
                baseObj = encodedBuffer.array();
                baseAddr = UnsafeHolder.BA_BASE + encodedBuffer.arrayOffset() + bufferStart;
            } else {
                baseObj = null;
                baseAddr = encodedBuffer.memoryAddress() + bufferStart;
            }
            // A null mode throws here inside the try, so the payload is released before the
            // exception escapes.
            long modeBits = mode.ordinal();
            long euphemiumFallCappedBits = euphemiumFallCapped ? 1L : 0L;

            // 5-bit variant, 3-bit mode ordinal, then the flag bit
            UnsafeHolder.U.putShort(baseObj, baseAddr, (short)(VARIANT | (modeBits << 5) | (euphemiumFallCappedBits << 8)));
            encodedBuffer.writerIndex(bufferStart + 2);
            return payload;
        } catch (Throwable encodingFailure) {
            payload.release();
            throw encodingFailure;
        }
    }

    static void receiveFields(ByteBuf decodedBuffer, PayloadHandlerContext context, Object baseObj, long baseAddr, int bufferStart, int bodyBytes) {
        if (bodyBytes != BODY_BYTES) throw new DecoderException("Invalid packet length");

        long modeToEuphemiumFallCappedWord = UnsafeHolder.U.getShort(baseObj, baseAddr) & 0xFFFFL;
        long modeBits = (modeToEuphemiumFallCappedWord >>> 5) & 0x7L;
        // Code 7 is the only 3-bit value outside the table, and it is rejected before indexing.
        if (modeBits >= 7L) throw new DecoderException("Invalid mode ordinal");
        ArmorFlight.Mode mode = modeValues[(int)modeBits];
        boolean euphemiumFallCapped = ((modeToEuphemiumFallCappedWord >>> 8) & 1L) != 0L;
        // Bits 9..15 are padding and must be zero.
        if (modeToEuphemiumFallCappedWord >>> 9 != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }

        // No spectator or menu check is made; any server player's request is forwarded.
        if (context.player() instanceof ServerPlayer player) ServerActions.armorFlight(player, mode, euphemiumFallCapped);
    }
}
