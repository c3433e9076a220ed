/*
 * Packs a key binding and its pressed state into a two-byte body tagged with variant 11, and on
 * receipt validates it and passes it to ServerActions.keybind for a server player. Bits 0–4 hold
 * the variant, bits 5–8 the key's ordinal and bit 9 the pressed flag; bits 10–15 must be zero. The
 * 4-bit ordinal field can hold 16 values, so class initialisation requires exactly 12 keys and
 * decoding rejects ordinals 12–15.
 */
package com.selnera.packet.layout;

import com.selnera.handler.KeybindType;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

/**
 * Fixed-width packet layout.
 */
public final class KeybindLayout {
    /**
     * Protocol discriminator serialized into the first 5 bits.
     */
    public static final int VARIANT = 11;

    /**
     * Number of bits taken by the variant discriminator.
     */
    public static final int VARIANT_BITS = 5;

    /**
     * Minimum encoded body size in bytes.
     */
    public static final int MIN_BODY_BYTES = 2;

    /**
     * Maximum encoded body size in bytes.
     */
    public static final int MAX_BODY_BYTES = 2;

    /**
     * Encoded body size in bytes.
     */
    public static final int BODY_BYTES = 2;
    /**
     * Table indexed by the decoded 4-bit key ordinal in receiveFields.
     */
    private static final KeybindType[] keyValues = KeybindType.VALUES;

    static {
        // Class loading fails if the table size changes, because both the 4-bit field and the
        // ordinal check in receiveFields are built around 12 keys; more keys could overflow the
        // field, and fewer would let out-of-range ordinals through.
        if (keyValues.length != 12) {
            throw new ExceptionInInitializerError("Enum table size changed: key");
        }
    }

    private KeybindLayout() {
    }

    /**
     * Encodes the fields into a newly allocated payload.
     *
     * @return encoded payload frame; caller is responsible for releasing
     */
    public static EncodedPayload encode(KeybindType key, boolean pressed) {
        // Allocated before the try so that a failure, such as a null key throwing at
        // key.ordinal(), still releases the payload.
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyServerActions.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object storageBase;
            long storageAddress;
            // Heap buffers are addressed as the array plus BA_BASE, arrayOffset and writer index;
            // direct buffers as null plus memoryAddress and writer index.
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE + (long) encodedBuffer.arrayOffset() + (long) bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress() + (long) bufferStart;
            }
            long keyBits = (long) key.ordinal();
            long pressedBits = pressed ? 1L : 0L;
            // Example: ordinal 3 with pressed true gives 11 | (3 << 5) | (1 << 9) = 11 + 96 + 512
            // = 619.
            UnsafeHolder.U.putShort(storageBase, storageAddress, (short) (int) (VARIANT | (keyBits << VARIANT_BITS) | (pressedBits << (VARIANT_BITS + 4))));
            // The short write bypasses the ByteBuf, so the writer index has to be moved over the
            // two bytes here.
            encodedBuffer.writerIndex(bufferStart + BODY_BYTES);
            return payload;
        } catch (Throwable encodingFailure) {
            payload.release();
            throw encodingFailure;
        }
    }

    /**
     * Decodes the fields and passes them to the handler.
     */
    static void receiveFields(ByteBuf decodedBuffer, PayloadHandlerContext context, Object storageBase, long storageAddress, int bufferStart, int bodyBytes) {
        // Bodies that are not exactly two bytes are rejected before reading.
        if (bodyBytes != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long keyToPressedWord = (long) UnsafeHolder.U.getShort(storageBase, storageAddress) & 65535L;
        // For 619 this gives (619 >>> 5) & 15 = 19 & 15 = 3; values 12–15 fit in the field but
        // match no key.
        long keyBits = (keyToPressedWord >>> VARIANT_BITS) & 15L;
        if (keyBits >= 12L) {
            throw new DecoderException("Invalid key ordinal");
        }
        KeybindType key = keyValues[(int) keyBits];
        boolean pressed = ((keyToPressedWord >>> (VARIANT_BITS + 4)) & 1L) != 0L;
        // Bits 10 and up must be zero; for 619 the shift gives 0.
        if ((keyToPressedWord >>> (VARIANT_BITS + 5)) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // Anything other than a ServerPlayer context is ignored without an error.
        if (!(context.player() instanceof ServerPlayer player)) return;
        ServerActions.keybind(player, key, pressed);
    }
}
