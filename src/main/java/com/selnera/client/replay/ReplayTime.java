/*
 * Tracks a replay clock shared by all threads and, per thread, two packet timestamps: one decoded
 * from the packet and one applied by a handler. enter and leave bracket handler work, restoring
 * the earlier applied value so that nested calls unwind in order. packetMillis reads that applied
 * stamp only while a clock is open.
 */
package com.selnera.client.replay;

import java.util.function.LongSupplier;

import org.jspecify.annotations.Nullable;

public final class ReplayTime {

    private static final ThreadLocal<PacketTime> PACKET_TIME = ThreadLocal.withInitial(PacketTime::new);
    private static @Nullable LongSupplier timeline;

    private ReplayTime() {}

    public static void open(LongSupplier clock) { timeline = clock; }

    public static void close(LongSupplier clock) {
        // Only the supplier that opened the clock can clear it, so a stale close that comes after
        // a newer open leaves the newer clock in place.
        if (timeline == clock) timeline = null;
    }

    public static boolean active() { return timeline != null; }

    public static long now() { return timeline.getAsLong(); }

    // Records and returns the timestamp decoded from the current packet.
    public static int decoded(int millis) {
        PACKET_TIME.get().decoded = millis;
        return millis;
    }

    // Handler-applied time first, decoded stamp otherwise.
    public static long decodedMillis() {
        PacketTime time = PACKET_TIME.get();
        return time.applied != Long.MIN_VALUE ? time.applied : time.decoded;
    }

    /**
     * Returns the previous applied stamp, which the caller must pass back to leave; Long.MIN_VALUE
     * means none was applied.
     */
    public static long enter(long millis) {
        PacketTime time = PACKET_TIME.get();
        long previous = time.applied;
        time.applied = millis;
        return previous;
    }

    public static void leave(long previous) {
        PACKET_TIME.get().applied = previous;
    }

    // Stamp for packet-driven door updates. Long.MIN_VALUE when no replay is active; throws if none was applied.
    public static long packetMillis() {
        if (!active())
            return Long.MIN_VALUE;
        long millis = PACKET_TIME.get().applied;
        if (millis == Long.MIN_VALUE)
            throw new IllegalStateException("Replay door update has no packet timestamp");
        return millis;
    }

    private static final class PacketTime {
        long decoded = Long.MIN_VALUE;
        long applied = Long.MIN_VALUE;
    }
}
