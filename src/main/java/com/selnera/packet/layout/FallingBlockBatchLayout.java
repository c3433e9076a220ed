/*
 * Packs one entity's falling-block children into a fixed-width binary body and unpacks it on the
 * client. encode computes the exact body size, writes a nine-byte header, a varint count and one
 * 36-byte row per child straight into the payload's memory through Unsafe, then advances the
 * writer index once at the end. receiveFields reads the same bit positions back and rejects any
 * body whose padding, count or tail length disagrees. It then feeds each row to the entity looked
 * up by id and revision, and finally reports the batch as applied.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.entity.item.FallingBlockBatchEntity;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

/**
 * Batched falling-block children for one entity.
 *
 * <p>Layout: a five-bit variant, the entity id, the revision and a running
 * flag, then a varint child count and one fixed 36-byte row per child
 * (id, source key, state id, y, velocity, age).
 */
public final class FallingBlockBatchLayout {

    private FallingBlockBatchLayout() {
    }

    public static final int VARIANT = 27;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 10;
    public static final int MAX_BODY_BYTES = 73_740;

    /**
     * Caps the child count on both sides; at 2,048 rows the body is 9 header bytes + 2 varint
     * bytes + 73,728 row bytes = 73,739, within MAX_BODY_BYTES.
     */
    static final int MAX_COLLECTION_COUNT = 2_048;

    /**
     * Indexed view of the children to encode; encode calls every accessor once per row for indexes
     * 0 to count() - 1, so each accessor must accept that whole range.
     */
    public interface Children {

        int count();

        int id(int range);

        long source(int range);

        int stateId(int range);

        double y(int range);

        double velocity(int range);

        int age(int range);
    }

    public static EncodedPayload encode(int entityId, int revision, boolean running, Children children) {
        final int entryCount = children.count();
        if (entryCount > MAX_COLLECTION_COUNT) throw new IllegalArgumentException("Invalid children count");

        // Exact body size: with 3 children the count fits in one varint byte, giving 9 + 1 + 108 =
        // 118 bytes.
        final int bodyBytes = 9
                + PacketValues.varIntSize(entryCount)
                + entryCount * 36;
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
            // Writes go to raw memory: for a heap buffer the target is its backing array at the
            // array offset plus writer index, otherwise the direct buffer's native address plus
            // writer index.
            if (combined.hasArray()) {
                base = combined.array();
                address = UnsafeHolder.BA_BASE + (long) combined.arrayOffset() + (long) start;
            } else {
                base = null;
                address = combined.memoryAddress() + (long) start;
            }
            final long atomicId = (long) entityId;
            final long atomicRevision = (long) revision;
            final long atomicRunning = running ? 1L : 0L;
            // Variant in bits [0,5), entity id in [5,37), low 27 revision bits in
            // [37,64); the next byte holds the top five revision bits and the
            // running flag.
            final long headerAtom =
                    VARIANT
                            | (atomicId & 0xFFFF_FFFFL) << 5
                            | atomicRevision << 37;
            UnsafeHolder.U.putLong(base, address, headerAtom);
            // Byte 8 puts revision bits 27–31 in bits 0–4 and the running flag in bit 5, leaving
            // bits 6 and 7 zero, which the decoder requires.
            UnsafeHolder.U.putByte(base, address + 8L,
                    (byte) ((atomicRevision >>> 27 & 31L) | atomicRunning << 5));
            long cursor = address + 9L;
            cursor = PacketValues.putVarInt(base, cursor, entryCount);
            for (int i = 0; i < entryCount; i++) {
                final long joinedIdentifier = children.id(i);
                final long sourceBits = children.source(i);
                final long stateAndAge = children.stateId(i);
                final long yBits = Double.doubleToRawLongBits(children.y(i));
                final long velocityBits = Double.doubleToRawLongBits(children.velocity(i));
                final long ageBits = children.age(i);
                // Row: id with the low half of the source, the high half of the
                // source with the state id, then y, velocity and age.
                UnsafeHolder.U.putLong(base, cursor,
                        (joinedIdentifier & 0xFFFF_FFFFL)
                                | (sourceBits << 32));
                UnsafeHolder.U.putLong(base, cursor + 8L,
                        (sourceBits >>> 32)
                                | (stateAndAge << 32));
                UnsafeHolder.U.putLong(base, cursor + 16L, yBits);
                UnsafeHolder.U.putLong(base, cursor + 24L, velocityBits);
                // Age fills the last four bytes, so a row is 8 + 8 + 8 + 8 + 4 = 36 bytes and the
                // cursor steps by that amount.
                UnsafeHolder.U.putInt(base, cursor + 32L, (int) ageBits);
                cursor += 36L;
            }

            // The writer index moves only after every byte is in place, so a failure part way
            // leaves it where it was.
            combined.writerIndex(start + bodyBytes);
            return payload;
        } catch (final Throwable t) {
            // Any failure, including one thrown by a Children accessor, releases the payload
            // before rethrowing.
            payload.release();
            throw t;
        }
    }

    static void receiveFields(
            final ByteBuf ignoredBuf,
            final PayloadHandlerContext ignoredCtx,
            final Object base,
            final long address,
            final int start,
            final int length) {
        // Ten bytes is the smallest legal body: the nine-byte header plus a one-byte count of
        // zero.
        if (length < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        final long bodyLimit = address + (long) length;
        long w0 = UnsafeHolder.U.getLong(base, address);
        long wNonzero = (long) UnsafeHolder.U.getByte(base, address + 8L) & 0xFFL;
        final int entityId = (int) (w0 >>> 5);
        // Revision bits 0–26 come from the top of the first word and bits 27–31 from byte 8; the
        // running flag and padding bits, shifted above bit 31, are dropped by the int cast.
        final int revision = (int) ((w0 >>> 37) | (wNonzero << 27));
        final boolean running = (wNonzero >>> 5 & 1L) != 0L;
        final boolean paddingNonzero = wNonzero >>> 6 != 0L;
        if (paddingNonzero) throw new DecoderException("Nonzero packet padding");
        int cursor = 9;

        final int entryCount = PacketValues.getVarInt(base, address + cursor, bodyLimit);
        // The unsigned comparison also rejects a negative varint.
        if (((long) entryCount & 0xFFFF_FFFFL) > (long) MAX_COLLECTION_COUNT) {
            throw new DecoderException("Invalid collection count");
        }
        cursor += PacketValues.varIntSize(entryCount);
        final int tailBytes = length - cursor;
        // The rows must fill the rest of the body exactly; with 3 children and a one-byte count
        // the length has to be 10 + 108 = 118.
        if ((long) entryCount * 36L != (long) tailBytes) throw new DecoderException("Invalid packet tail length");

        // The entity may be null; the batch is still reported as applied.
        final FallingBlockBatchEntity entity = ClientPacketEvents.fallingBlockBatch(entityId, revision);
        for (int i = 0; i < entryCount; i++) {
            final long identifierAndSource = UnsafeHolder.U.getLong(base, address + cursor);
            final long sourceMsbAndState = UnsafeHolder.U.getLong(base, address + cursor + 8L);
            final long yBits = UnsafeHolder.U.getLong(base, address + cursor + 16L);
            final long velocityBits = UnsafeHolder.U.getLong(base, address + cursor + 24L);
            final long ageBits = (long) UnsafeHolder.U.getInt(base, address + cursor + 32L) & 0xFFFF_FFFFL;
            final int id = (int) identifierAndSource;
            // Rebuilds the 64-bit source key from the high half of the first word and the low half
            // of the second, mirroring encode.
            final long sourceKey = (identifierAndSource >>> 32) | (sourceMsbAndState << 32);
            final int stateId = (int) (sourceMsbAndState >>> 32);
            final double y = Double.longBitsToDouble(yBits);
            final double velocity = Double.longBitsToDouble(velocityBits);
            final int age = (int) ageBits;
            if (entity != null) entity.acceptNetworkChild(id, sourceKey, stateId, y, velocity, age);
            cursor += 36;
        }

        ClientPacketEvents.fallingBlockBatchApplied(entityId, revision, running, entity);
    }
}
