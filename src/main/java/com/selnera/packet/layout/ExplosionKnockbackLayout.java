package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.world.entity.player.Player;

/**
 * Layout for the explosion knockback packet.
 * Uses {@code float x}, {@code float y}, {@code float z}
 * @see ExplosionKnockbackLayout#encode
 * @see ExplosionKnockbackLayout#receiveFields
 */
public final class ExplosionKnockbackLayout {
    /** Packet variant id written into the low bits of the body. */
    public static final int VARIANT = 30;

    /** Number of bits taken by the variant id. */
    public static final int VARIANT_BITS = 5;

    /** Minimum body size in bytes. */
    public static final int MIN_BODY_BYTES = 13;

    /** Maximum body size in bytes. */
    public static final int MAX_BODY_BYTES = 13;

    /** Fixed body size in bytes. */
    public static final int BODY_BYTES = 13;

    /** Disables accidental instantiation because this is only a packet codec holder. */
    private ExplosionKnockbackLayout() {}

    /**
     * Encodes this packet into a payload.
     * @param x x component
     * @param y y component
     * @param z z component
     * @return the encoded payload; it is released here if encoding fails
     */
    public static EncodedPayload encode(float x, float y, float z) {
        // The body is 13 bytes. The 5-bit variant comes first, followed by x, y and z as raw
        // 32-bit float patterns: 5+96 = 101 bits, with the last 3 bits as zero padding.
        final var storage = EncodedPayload.allocate(
            PacketFamilyEffects.TYPE,
            BODY_BYTES,
            MAX_BODY_BYTES,
            true,
            false,
            false
        );
        try {
            final var buf = storage.buffer();
            final int bufferStart = buf.writerIndex();
            final Object baseObject;
            final long address;
            if (buf.hasArray()) {
                baseObject = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + bufferStart;
            } else {
                baseObject = null;
                address = buf.memoryAddress() + bufferStart;
            }

            // The raw bits preserve NaN payloads and negative zero exactly. The int is
            // sign-extended into the long, so upper bits are masked off or shifted out before use.
            final long xField = Float.floatToRawIntBits(x);
            final long yField = Float.floatToRawIntBits(y);
            final long zField = Float.floatToRawIntBits(z);
            // y starts at bit 37. Only its low 27 bits fit in this word, and the shift drops the
            // sign-extended upper bits.
            final long word0 = VARIANT
                | ((xField & 0xffff_ffffL) << 5)
                | ((yField) << 37);
            UnsafeHolder.U.putLong(baseObject, address + 0L, word0);
            // second word starts at byte 5 and overlaps the first one
            final long word1 = ((yField >>> 3) & 0x1fff_ffffL)
                | ((zField & 0xffff_ffffL) << 29);
            // This write must follow the word0 write. Bytes 5-7 are rewritten with the same y bits
            // they already held, and bits 37-39 of word0 keep y bits 0-2. Byte 5 is bit 40
            // overall, which is why y is shifted right by 3 here.
            UnsafeHolder.U.putLong(baseObject, address + 5L, word1);
            buf.writerIndex(bufferStart + 13);
            return storage;
        } catch (final Throwable throwable) {
            storage.release();
            throw throwable;
        }
    }

    /**
     * Decodes the packet body and applies the knockback to the local player.
     * @param buf buffer holding the packet
     * @param ctx handler context
     * @param baseObject underlying heap array, null for direct buffers
     * @param address offset into {@code baseObject}, or an absolute memory address when it is null
     * @param bodyBounds buffer index where the body starts
     * @param body body size in bytes
     */
    static void receiveFields(final ByteBuf buf, final PayloadHandlerContext ctx, final Object baseObject, final long address, final int bodyBounds, final int body) {
        // Both 8-byte reads below stay within 13 bytes only when the length is exact.
        if (body != 13) throw new DecoderException("Invalid packet length");

        final long word0 = UnsafeHolder.U.getLong(baseObject, address + 0L);
        final long word1 = UnsafeHolder.U.getLong(baseObject, address + 5L);
        final float x = Float.intBitsToFloat((int) (word0 >>> 5));
        // word1 bit 24 is overall bit 64, which is y bit 27. The low 27 bits still come from
        // word0.
        final float y = Float.intBitsToFloat((int) ((word0 >>> 37) | ((word1 >>> 24) << 27)));
        // z occupies word1 bits 29-60, so the top 3 bits are the padding that must be zero.
        final float z = Float.intBitsToFloat((int) (word1 >>> 29));
        if ((word1 >>> 61) != 0L) throw new DecoderException("Nonzero packet padding");
        final Player player = ctx.playerOrNull();
        // Without a player there is nothing to push, so the packet is dropped.
        if (player == null) return;
        ClientPacketEvents.explosionKnockback(player, x, y, z);
    }
}
