// Stand-in for Not Enough Bandwidth: cn.ussshenzhou.notenoughbandwidth.stat.SimpleStatManager, which no registry serves. Only what the mod calls.
package cn.ussshenzhou.notenoughbandwidth.stat;

import java.util.concurrent.atomic.AtomicLong;

/** Totals of the bytes sent. */
public final class SimpleStatManager {
    private static final AtomicLong OUT_RAW = new AtomicLong();

    private SimpleStatManager() {
    }

    /** Counts bytes sent, before compression. */
    public static void outRaw(int bytes) {
        OUT_RAW.addAndGet(bytes);
    }

    public static long getOutRaw() {
        return OUT_RAW.get();
    }
}
