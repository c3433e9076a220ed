/*
 * Carries one int, a block count, from client to server in a fixed five-byte body and hands it to
 * the server action for the sending player. The variant takes bits 0–4, the value bits 5–36, and
 * the last three bits of the fifth byte must stay zero.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

/** View-distance request: {@link ServerActions#farView}. */
public final class FarViewLayout {

    private FarViewLayout() {
    }

    public static final int VARIANT = 7;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 5;
    public static final int MAX_BODY_BYTES = 5;

    public static final int BODY_BYTES = MAX_BODY_BYTES;

    public static EncodedPayload encode(int blocks) {
        final EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyServerActions.TYPE,
                BODY_BYTES,
                BODY_BYTES,
                false,
                false,
                false);
        try {
            final ByteBuf combined = payload.buffer();
            final int start = combined.writerIndex();
            final Object base;
            final long address;
            if (combined.hasArray()) {
                base = combined.array();
                address = UnsafeHolder.BA_BASE + (long) combined.arrayOffset() + (long) start;
            } else {
                base = null;
                address = combined.memoryAddress() + (long) start;
            }

            final long blocksLane = (long) blocks;
            // The int write keeps the low 27 bits of blocks above the variant; the fifth byte
            // takes bits 27–31, so negatives round-trip: -1 writes 0xFFFFFFE7 and then 31.
            UnsafeHolder.U.putInt(base, address,
                    (int) (VARIANT | blocksLane << VARIANT_BITS));
            UnsafeHolder.U.putByte(base, address + 4L,
                    (byte) (blocksLane >>> (32 - VARIANT_BITS) & 31L));
            combined.writerIndex(start + BODY_BYTES);
            return payload;
        } catch (final Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(
            final ByteBuf ignoredBuf,
            final PayloadHandlerContext ctx,
            final Object base,
            final long address,
            final int start,
            final int length) {
            // Only an exact five-byte body is accepted.
            if (length != BODY_BYTES) throw new DecoderException("Invalid packet length");
            // The value spans the first four bytes after the variant and the low
            // five bits of the fifth byte; the top three bits are padding.
            long w0 = (long) UnsafeHolder.U.getInt(base, address) & 0xFFFF_FFFFL;

            // Shifting out the variant leaves value bits 0–26, and the fifth byte lands at bits
            // 27–34; for blocks 256 the first int is 8199, which shifts to 256, with a zero fifth
            // byte.
            w0 = ((long) UnsafeHolder.U.getByte(base, address + 4L) & 0xFFL) << (32 - VARIANT_BITS) | w0 >>> VARIANT_BITS;
            final int blocks = (int) (w0);
            // Tests w0 bits 32–34, which are the fifth byte's top three bits.
            final boolean paddingNonzero = (w0 >>> VARIANT_BITS & 0xFFFF_FFFFL) >>> (32 - VARIANT_BITS) != 0L;
            if (paddingNonzero) throw new DecoderException("Nonzero packet padding");

            // A packet with no server player in context is dropped without error.
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            ServerActions.farView(player, blocks);
    }
}
