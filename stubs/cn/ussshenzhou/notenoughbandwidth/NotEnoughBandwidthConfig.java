// Stand-in for Not Enough Bandwidth: cn.ussshenzhou.notenoughbandwidth.NotEnoughBandwidthConfig, which no registry serves. Only what the mod calls.
package cn.ussshenzhou.notenoughbandwidth;

/** The mod's settings. */
public final class NotEnoughBandwidthConfig {
    private static final NotEnoughBandwidthConfig INSTANCE = new NotEnoughBandwidthConfig();

    /** Logs what each packet costs before and after compression. */
    public boolean debugLog;

    public static NotEnoughBandwidthConfig get() {
        return INSTANCE;
    }
}
