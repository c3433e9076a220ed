/*
 * Sends a container number from 1 to 100, a primary flag and a fluid identifier to the server. A
 * two-byte header packs the variant, the zero-based index and the flag through Unsafe. The
 * identifier is written and read through the ByteBuf's stream codec, so both sides move the
 * buffer's index to byte 2 before handing it over.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Fluid-identifier choice for a container: {@link ServerActions#fluidIdentifier}.
 * A two-byte header is followed by the encoded {@link Identifier}.
 */
public final class FluidIdentifierLayout {

    private FluidIdentifierLayout() {
    }

    public static final int VARIANT = 8;
    public static final int VARIANT_BITS = 5;
    /**
     * Two header bytes plus at least one identifier byte.
     */
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 32767;

    public static EncodedPayload encode(int containerId, boolean primary, Identifier fluidId) {
        // Stored zero-based in seven bits, so only ids 1 to 100 are accepted; 0 or 101 throws
        // before anything is allocated.
        final long indexLane = (long) containerId - 1L;
        if (indexLane < 0L || indexLane > 99L) throw new IllegalArgumentException("Invalid containerId");

        final EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyServerActions.TYPE,
                MIN_BODY_BYTES,
                MAX_BODY_BYTES,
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

            final long primaryLane = primary ? 1L : 0L;
            // Bits 0–4 hold the variant, 5–11 the index, 12 the primary flag, and 13–15 stay zero;
            // containerId 5 with primary set gives 8 | 4 << 5 | 1 << 12 = 4232.
            UnsafeHolder.U.putShort(base, address,
                    (short) (VARIANT
                            | (indexLane) << VARIANT_BITS
                            | primaryLane << 12));
            // The identifier codec writes at the writer index, so the index must first be moved
            // past the header.
            combined.writerIndex(start + 2);
            Identifier.STREAM_CODEC.encode(combined, fluidId);
            return payload;
        } catch (final Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(
            final ByteBuf buf,
            final PayloadHandlerContext ctx,
            final Object base,
            final long address,
            final int start,
            final int length) {
        if (length < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");

            long w0 = (long) UnsafeHolder.U.getShort(base, address) & 0xFFFFL;
            final long indexLane = (w0 >>> VARIANT_BITS & 0x7FL);
            // Seven bits can hold up to 127, so indexes 100 to 127 are refused here.
            if (indexLane > 99L) throw new DecoderException("Invalid containerId");
            final int containerId = (int) (indexLane + 1L);

            final boolean primary = (w0 >>> 12 & 1L) != 0L;
            final boolean paddingNonzero = w0 >>> 13 != 0L;
            if (paddingNonzero) throw new DecoderException("Nonzero packet padding");
            buf.readerIndex(start + 2);
            final Identifier fluidId = Identifier.STREAM_CODEC.decode(buf);
            // The identifier must end exactly at the body's end; leftover bytes or an overrun
            // fail.
            if (buf.readerIndex() != start + length) throw new DecoderException("Unexpected packet tail");
            // Packets without a server player are ignored.
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            ServerActions.fluidIdentifier(player, containerId, primary, fluidId);
    }
}
