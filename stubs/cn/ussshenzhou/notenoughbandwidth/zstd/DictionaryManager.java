// Stand-in for Not Enough Bandwidth: cn.ussshenzhou.notenoughbandwidth.zstd.DictionaryManager, which no registry serves. Only what the mod calls.
package cn.ussshenzhou.notenoughbandwidth.zstd;

import java.util.ArrayList;
import java.util.List;

/** Collects packet samples to train a compression dictionary from, while sampling is on. */
public final class DictionaryManager {
    private static final List<byte[]> SAMPLES = new ArrayList<>();
    private static volatile boolean sampling;

    private DictionaryManager() {
    }

    public static boolean isSampling() {
        return sampling;
    }

    public static void setSampling(boolean value) {
        sampling = value;
    }

    public static synchronized void collectSample(byte[] bytes) {
        if (sampling) SAMPLES.add(bytes.clone());
    }

    public static synchronized List<byte[]> samples() {
        return List.copyOf(SAMPLES);
    }
}
