/*
 * Builds translatable components for machine readouts. Label helpers wrap a value that is already
 * built in a labelled key, and unit helpers turn a number into the argument text for a unit key,
 * so callers nest them, as in heat(heatUnits(1200)). Keys and argument order must match the
 * translation files.
 */
package com.selnera.api.tile;

import com.selnera.util.NumberFormatter;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public final class Readout {

    private Readout() {}

    public static Component status(boolean active) {
        return Component.translatable("readout.hbm.status", Component.translatable(active ? "readout.hbm.status.active" : "readout.hbm.status.idle"));
    }

    public static Component output(Component value)      { return Component.translatable("readout.hbm.output", value); }
    public static Component consumption(Component value) { return Component.translatable("readout.hbm.consumption", value); }
    public static Component input(Component value)       { return Component.translatable("readout.hbm.input", value); }
    public static Component progress(Component value)    { return Component.translatable("readout.hbm.progress", value); }
    public static Component heat(Component value)        { return Component.translatable("readout.hbm.heat", value); }
    public static Component temperature(Component value) { return Component.translatable("readout.hbm.temperature", value); }

    public static Component energyPerTick(long he) {
        return Component.translatable("unit.energy_per_tick", NumberFormatter.formatCompact(he));
    }

    public static Component millibucketsPerTick(double millibuckets) {
        // Whole values go through NumberFormatter.formatGrouped, and other values get two fixed
        // decimals in the root locale, so 2.5 becomes "2.50".
        String amount = millibuckets == Math.rint(millibuckets) ? NumberFormatter.formatGrouped((long) millibuckets) : String.format(Locale.ROOT, "%.2f", millibuckets);
        return Component.translatable("unit.millibuckets_per_tick_spaced", amount);
    }

    public static Component heatUnits(long tu) {
        return Component.translatable("unit.heat_spaced", NumberFormatter.formatGrouped(tu));
    }

    /**
     * Takes stored and capacity as text the caller has already formatted, unlike the long
     * overload.
     */
    public static Component heatUnits(String stored, String capacity) {
        return Component.translatable("unit.heat_of_spaced", stored, capacity);
    }

    /**
     * Unlike heatUnits, the digits here are not grouped.
     */
    public static Component celsius(long celsius) {
        return Component.translatable("unit.celsius", Long.toString(celsius));
    }

    public static Component percent(double percent) {
        // The cast truncates toward zero, so 99.9 shows as 99 and -0.5 as 0.
        return Component.translatable("unit.percent", Long.toString((long) percent));
    }
}
