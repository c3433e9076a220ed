/*
 * Packs an entity id, a VomitMode ordinal and a non-negative count into a fixed nine-byte body. On
 * receipt it unpacks them and calls DetailEffects.vomit, without using the context or a player.
 * From the low bit, the body holds 5 variant bits, 32 entity id bits, 2 mode bits, 31 count bits
 * and 2 zero padding bits.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.DetailEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.particle.EffectKinds;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

/** Server-to-client vomit effect layout, variant 20. */
public final class VomitLayout {
    public static final int VARIANT = 20;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 9;
    public static final int MAX_BODY_BYTES = 9;
    public static final int BODY_BYTES = 9;

    private VomitLayout() {}

    /**
     * Ordinals are the wire values, so the table is cached for decoding, and the static check
     * fails class loading if VomitMode no longer has exactly three constants.
     */
    private static final EffectKinds.VomitMode[] modeValues = EffectKinds.VomitMode.values();

    static {
        if (modeValues.length != 3) throw new ExceptionInInitializerError("Enum table size changed: mode");
    }

    public static EncodedPayload encode(int entityId, EffectKinds.VomitMode mode, int count) {
        // A non-negative count fits in 31 bits, so count >>> 25 is at most 63 and leaves the two
        // padding bits clear.
        if (count < 0) throw new IllegalArgumentException("Invalid count");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, true, false, false);
        try {
            var buf = payload.buffer();
            int start = buf.writerIndex();
            Object base;
            long address;
            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + start;
            } else {
                base = null;
                address = buf.memoryAddress() + start;
            }
            // Masking keeps a negative entity id's sign extension out of the mode and count bits.
            // For example, count 2^25 + 3 puts 3 into bits 39 to 63 here and 1 into tailByte.
            long headWord = ((((long) entityId) & 0xffff_ffffL) << 5) | (((long) mode.ordinal()) << 37) | (((long) count) << 39) | VARIANT;
            long tailByte = ((long) count) >>> 25;
            UnsafeHolder.U.putLong(base, address, headWord);
            UnsafeHolder.U.putByte(base, address + 8L, (byte) tailByte);
            buf.writerIndex(start + BODY_BYTES);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf payload, PayloadHandlerContext ctx, Object base, long address, int start, int size) {
        if (size != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long headWord = UnsafeHolder.U.getLong(base, address);
        long tailByte = (((long) UnsafeHolder.U.getByte(base, address + 8)) & 0xffL);
        int entityId = (int) (headWord >>> 5);
        long modeBits = (headWord >>> 37) & 3L;
        // Two bits can hold 3, which is not a valid ordinal and is rejected here.
        if (modeBits >= (long) modeValues.length) throw new DecoderException("Invalid mode ordinal");
        EffectKinds.VomitMode mode = modeValues[(int) modeBits];
        int count = (int) ((headWord >>> 39) | ((tailByte & 0x3fL) << 25));
        long padding = tailByte >>> 6;
        if (padding != 0L) throw new DecoderException("Nonzero packet padding");
        DetailEffects.vomit(entityId, mode, count);
    }
}
