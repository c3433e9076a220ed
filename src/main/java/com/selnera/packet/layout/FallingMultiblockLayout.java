/*
 * Sends a multiblock's entity id, core position and member positions, with an optional compound
 * tag, and decodes the same body on the client. Both sides handle the 13-byte header, the varint
 * count and the raw 8-byte positions through Unsafe at computed addresses, then switch to the
 * ByteBuf's own indexes for the tag that may follow the flag byte, since its length is not known
 * in advance. The decoder checks padding, count and remaining length before copying positions into
 * the array supplied for the entity, and requires the body to end right after the flag byte or the
 * tag.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;

public final class FallingMultiblockLayout {

    private FallingMultiblockLayout() {
    }

    public static final int VARIANT = 26;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 15;
    public static final int MAX_BODY_BYTES = 1_048_576;

    /**
     * 2,097,151 is the largest value three varint bytes can hold (21 bits), so the count never
     * takes more than three bytes.
     */
    static final int MAX_MEMBER_COUNT = 2_097_151;

    public static EncodedPayload encode(int entityId,
                                        long corePos,
                                        long[] memberPositions,
                                        boolean carriedPresent,
                                        CompoundTag carriedData) {
        final int memberCount = memberPositions.length;
        if (memberCount > MAX_MEMBER_COUNT) throw new IllegalArgumentException("Invalid members count");

        // (145 + 64n + 7) >>> 3 equals 19 + 8n, which covers the 13 header bytes, up to three
        // count bytes, 8n position bytes and the flag byte; for n = 2 it gives 35.
        final int bodyBytes = Math.max(
                MIN_BODY_BYTES,
                (int) (145L + 64L * (long) memberCount + 7L >>> 3));
        final EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyClientEvents.TYPE,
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

            final long entityLane = (long) entityId;
            final long coreLane = corePos;
            final long memberCountLane = memberCount;
            final long carriedPresentLane = carriedPresent ? 1L : 0L;

            // First word: variant in bits 0–4, entity id in 5–36 and the low 27 core bits in
            // 37–63.
            UnsafeHolder.U.putLong(base, address,
                    VARIANT
                            | (entityLane & 0xFFFF_FFFFL) << 5
                            | coreLane << 37);
            // The second word starts five bytes in, at stream bit 40, and restates the core from
            // bit 3 up, so the core runs through bit 100 and the unsigned shift leaves bits
            // 101–103 zero for the padding check.
            UnsafeHolder.U.putLong(base, address + 5L, coreLane >>> 3);

            // The count begins at byte 13, right after the 104-bit header.
            long cursor = PacketValues.putVarInt(base, address + 13L, memberCount);
            UnsafeHolder.U.copyMemory(
                    memberPositions,
                    UnsafeHolder.JA_BASE,
                    base,
                    cursor,
                    memberCountLane * 8L);
            cursor += memberCountLane * 8L;

            UnsafeHolder.U.putByte(base, cursor, (byte) carriedPresentLane);
            // The writer index is moved past the flag byte before the tag is encoded, because the
            // tag codec writes through the ByteBuf rather than the raw address.
            combined.writerIndex(start + (int) (cursor - address) + 1);

            if (carriedPresent) {
                ByteBufCodecs.TRUSTED_COMPOUND_TAG.encode(combined, carriedData);
            }
            return payload;
        } catch (final Throwable throwable) {
            payload.release();
            throw throwable;
        }
    }

    static void receiveFields(
            final ByteBuf buf,
            final PayloadHandlerContext ignoredCtx,
            final Object base,
            final long address,
            final int start,
            final int length) {
        if (length < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        final long bodyLimit = address + (long) length;

        long w0 = UnsafeHolder.U.getLong(base, address);
        long w1 = UnsafeHolder.U.getLong(base, address + 5L);
        final int entityId = (int) (w0 >>> 5);
        // Core bits 0–26 come from the first word; w1 starts at stream bit 40, so shifting it
        // right by 24 reaches stream bit 64, which is core bit 27, and the left shift drops the
        // three padding bits above bit 63.
        final long corePos = (w0 >>> 37) | ((w1 >>> 24) << 27);
        // Stream bits 101–103 must be zero.
        final boolean paddingNonzero = w1 >>> 61 != 0L;
        if (paddingNonzero) throw new DecoderException("Nonzero packet padding");

        long cursor = address + 13L;
        final int memberCount = PacketValues.getVarInt(base, cursor, bodyLimit);
        if (((long) memberCount & 0xFFFF_FFFFL) > (long) MAX_MEMBER_COUNT)
            throw new DecoderException("Invalid collection count");
        cursor += PacketValues.varIntSize(memberCount);
        // Only a lower bound is checked here because the flag byte and optional tag still follow
        // the positions.
        if (bodyLimit - cursor < (long) memberCount * 8L) throw new DecoderException("Truncated packet collection");

        final long[] memberPositions = ClientPacketEvents.fallingMultiblockMembers(entityId, memberCount);
        // The raw copy assumes the returned array holds at least memberCount longs.
        UnsafeHolder.U.copyMemory(base, cursor, memberPositions, UnsafeHolder.JA_BASE, (long) memberCount * 8L);
        cursor += (long) memberCount * 8L;

        if (bodyLimit - cursor < 1L) throw new DecoderException("Truncated packet fields");
        w0 = (long) UnsafeHolder.U.getByte(base, cursor) & 0xFFL;

        final boolean carriedPresent = (w0 & 1L) != 0L;
        final boolean trailingPaddingNonzero = w0 >>> 1 != 0L;
        if (trailingPaddingNonzero) throw new DecoderException("Nonzero packet padding");
        // Moves the buffer's reader index past the flag byte so the tag decoder starts right after
        // it.
        buf.readerIndex(start + (int) (cursor - address) + 1);

        CompoundTag carriedData = null;
        if (carriedPresent) {
            carriedData = ByteBufCodecs.TRUSTED_COMPOUND_TAG.decode(buf);
        }
        // Rejects bytes left after the flag or tag, and a tag that read past the body.
        if (buf.readerIndex() != start + length) throw new DecoderException("Unexpected packet tail");

        ClientPacketEvents.fallingMultiblock(
                entityId,
                corePos,
                memberPositions,
                carriedPresent,
                carriedData);
    }
}
