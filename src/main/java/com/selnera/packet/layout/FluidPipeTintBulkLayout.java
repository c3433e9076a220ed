/*
 * Carries a fluid id and a list of packed long positions to the client, where they go to the tint
 * data for the current player. The encoder writes a five-byte header, a count of one to three
 * bytes and eight bytes per position straight into the payload through Unsafe. The decoder reads
 * the header back, parses the count with bounds and canonical-form checks, and requires the
 * positions to fill the rest of the body exactly. It passes their address and count rather than a
 * copy.
 */
package com.selnera.packet.layout;

import com.selnera.api.fluidmk2.FluidPipeTintData;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import it.unimi.dsi.fastutil.longs.LongList;

import net.minecraft.world.entity.player.Player;

/**
 * Bulk fluid tint for pipe positions: {@link FluidPipeTintData#acceptClient}.
 *
 * <p>The low three header bits select this layout. Three padding bits follow
 * the fluid identifier, leaving a byte-aligned collection count of up to three
 * bytes, then the packed positions.
 */
public final class FluidPipeTintBulkLayout {

    private FluidPipeTintBulkLayout() {
    }

    public static final int VARIANT = 2;
    public static final int VARIANT_BITS = 3;
    public static final int MIN_BODY_BYTES = 6;
    public static final int MAX_BODY_BYTES = 1_048_576;

    /**
     * 131,071 is 2^17 - 1, so the count needs at most three bytes and the largest body is 5 + 3 +
     * 8 × 131,071 = 1,048,576, equal to MAX_BODY_BYTES.
     */
    static final int MAX_POSITION_COUNT = 131_071;

    public static EncodedPayload encode(int fluidId, LongList positions) {
        final int positionCount = positions.size();
        if (positionCount > MAX_POSITION_COUNT) throw new EncoderException("Invalid positions count");

        // Each count byte carries seven bits: counts below 128 take one byte, below 16,384 two,
        // the rest three.
        final int positionCountBytes = positionCount < 128 ? 1 : positionCount < 16_384 ? 2 : 3;
        final int bodyBytes = 5 + positionCountBytes + (positionCount << 3);
        final EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilySyncValues.TYPE,
                bodyBytes,
                MAX_BODY_BYTES,
                true,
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

            final long fluidIdLane = (long) fluidId;

            // The five-byte header is one masked word plus one byte.
            UnsafeHolder.U.putInt(base, address,
                    (int) (VARIANT
                            | (fluidIdLane) << VARIANT_BITS));
            // The int holds the low 29 bits of the fluid id above the variant; the fifth byte
            // takes its top three bits and leaves bits 3–7 zero.
            UnsafeHolder.U.putByte(base, address + 4L,
                    (byte) (fluidIdLane >>> (32 - VARIANT_BITS) & 7L));

            // Low seven bits go first and each non-final byte is marked with 0x80: 300 becomes
            // 0xAC then 0x02.
            if (positionCount < 128) {
                UnsafeHolder.U.putByte(base, address + 5L, (byte) positionCount);
            } else {
                UnsafeHolder.U.putByte(base, address + 5L, (byte) (positionCount | 0x80));
                if (positionCount < 16_384) {
                    UnsafeHolder.U.putByte(base, address + 6L, (byte) (positionCount >>> 7));
                } else {
                    UnsafeHolder.U.putByte(base, address + 6L, (byte) (positionCount >>> 7 | 0x80));
                    UnsafeHolder.U.putByte(base, address + 7L, (byte) (positionCount >>> 14));
                }
            }
            long cursor = address + 5L + (long) positionCountBytes;
            for (int i = 0; i < positionCount; i++) {
                UnsafeHolder.U.putLong(base, cursor, positions.getLong(i));
                cursor += 8L;
            }

            combined.writerIndex(start + bodyBytes);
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
        // Six bytes is the header plus a one-byte count of zero.
        if (length < MIN_BODY_BYTES || length > MAX_BODY_BYTES) throw new DecoderException("Invalid packet length");
        // The fluid id spans the first four bytes after the variant and the low bits of the fifth byte.
            long w0 = (long) UnsafeHolder.U.getInt(base, address) & 0xFFFF_FFFFL;

            // Drops the variant and lands the fifth byte at bits 29–36, so the fluid id is bits
            // 0–31 and anything above is padding.
            w0 = ((long) UnsafeHolder.U.getByte(base, address + 4L) & 0xFFL) << (32 - VARIANT_BITS) | w0 >>> VARIANT_BITS;
            final int fluidId = (int) (w0);
            final boolean paddingNonzero = w0 >>> 32 != 0L;
            if (paddingNonzero) throw new DecoderException("Nonzero packet padding");

            final int collectionPrefix = UnsafeHolder.U.getByte(base, address + 5L) & 0xFF;
            int positionCount = collectionPrefix;
            int cursor = 6;
            if ((collectionPrefix & 0x80) != 0) {
                if (length < 7) throw new DecoderException("Truncated collection count");
                final int collectionPrefix2 = UnsafeHolder.U.getByte(base, address + 6L) & 0xFF;
                // Continuing the 300 example, 0xAC and 0x02 give 0x2C | 2 << 7 = 300.
                positionCount = positionCount & 0x7F | collectionPrefix2 << 7;
                cursor = 7;
                if ((collectionPrefix2 & 0x80) != 0) {
                    if (length < 8) throw new DecoderException("Truncated collection count");
                    final int collectionPrefix3 = UnsafeHolder.U.getByte(base, address + 7L) & 0xFF;
                    positionCount = positionCount & 0x3FFF | collectionPrefix3 << 14;
                    cursor = 8;
                    // A continuation bit on the third byte would call for a fourth byte, which
                    // this format never has.
                    if ((collectionPrefix3 & 0x80) != 0) throw new DecoderException("Invalid collection count");
                    // A zero final byte means a shorter form would hold the same count, so it is
                    // refused to keep each count's encoding unique.
                    if (collectionPrefix3 == 0) throw new DecoderException("Noncanonical collection count");
                }
                if (collectionPrefix2 == 0) throw new DecoderException("Noncanonical collection count");
            }
            // Positions must end exactly at the body's end; a count of 300 needs 7 + 2,400 = 2,407
            // bytes.
            if (cursor + (positionCount << 3) != length) throw new DecoderException("Invalid positions length");

            final long positionsAddress = address + (long) cursor;
            // The positions are handed over in place, without copying.
            final Player player = ctx.playerOrNull();
            // Without a player the positions are not delivered.
            if (player == null) return;
            FluidPipeTintData.acceptClient(player, fluidId, base, positionsAddress, positionCount);
    }
}
