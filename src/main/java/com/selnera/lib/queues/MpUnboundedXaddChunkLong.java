/*
 * Holds a fixed-size array of long slots, linked to neighbouring chunks through volatile prev and
 * next references and tagged with a long index. Every slot starts at Long.MIN_VALUE, so a reader
 * can tell an unwritten slot from a written one, and spinForElement busy-waits until a different
 * value is visible.
 */
package com.selnera.lib.queues;

import com.selnera.lib.internal.UnsafeHolder;

import java.util.Arrays;

abstract class MpUnboundedXaddChunkLong<R> {
    static final int NOT_USED = -1;

    static final long PREV_OFFSET = UnsafeHolder.fieldOffset(MpUnboundedXaddChunkLong.class, "prev");
    static final long NEXT_OFFSET = UnsafeHolder.fieldOffset(MpUnboundedXaddChunkLong.class, "next");
    static final long INDEX_OFFSET = UnsafeHolder.fieldOffset(MpUnboundedXaddChunkLong.class, "index");

    static final long LONG_ARR_BASE = UnsafeHolder.U.arrayBaseOffset(long[].class);
    /**
     * Turns the element size into a shift, for example a scale of 8 bytes gives 3.
     */
    static final int LONG_ARR_SHIFT = Integer.numberOfTrailingZeros(UnsafeHolder.U.arrayIndexScale(long[].class));

    /** Slot values; {@link Long#MIN_VALUE} marks a slot that has not been written yet. */
    final long[] buffer;

    volatile R prev;

    volatile long index;

    volatile R next;

    final boolean pooled;

    MpUnboundedXaddChunkLong(long index, R prev, int size, boolean pooled) {
        buffer = new long[size];
        Arrays.fill(buffer, Long.MIN_VALUE);
        UnsafeHolder.U.putReference(this, PREV_OFFSET, prev);
        UnsafeHolder.U.putLong(this, INDEX_OFFSET, index);
        this.pooled = pooled;
    }

    static long calcLongElementOffset(int index) {
        // Byte offset of a slot for Unsafe access, for example slot 5 is LONG_ARR_BASE + (5 << 3)
        // = base + 40 with 8-byte longs.
        return LONG_ARR_BASE + ((long) index << LONG_ARR_SHIFT);
    }

    final long spinForElement(int index) {
        long k;
        long[] buf = buffer;
        long off = calcLongElementOffset(index);

        // The acquire read makes memory writes that came before the slot's release store visible
        // once its value is seen.
        while ((k = UnsafeHolder.U.getLongAcquire(buf, off)) == Long.MIN_VALUE) {
            Thread.onSpinWait();
        }
        return k;
    }
}
