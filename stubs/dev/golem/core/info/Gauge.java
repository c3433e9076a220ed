// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.info.Gauge, which no registry serves. Only what the mod calls.
package dev.golem.core.info;

/** A bar an info overlay shows: a value out of a maximum, in a unit, coloured across a gradient. */
public record Gauge(String label, long value, long max, String unit, int colorFrom, int colorTo) {

    public static Gauge of(String label, long value, long max, String unit, int colorFrom, int colorTo) {
        return new Gauge(label, value, max, unit, colorFrom, colorTo);
    }

    /** A stored-energy bar without a label. */
    public static Gauge energy(long value, long max, String unit, int colorFrom, int colorTo) {
        return new Gauge("", value, max, unit, colorFrom, colorTo);
    }
}
