package com.selnera.items.machine;

import com.selnera.config.MachineConfig;

/**
 * How RTG fuel behaves under the current settings: whether pellets decay as they give power, and
 * whether their output then follows their decaying heat.
 */
public record RtgFuelHandler(boolean decays, boolean scalesPower) {

    /** The behaviour the config sets now. */
    public static RtgFuelHandler current() {
        boolean decay = MachineConfig.rtgDecay();
        return new RtgFuelHandler(decay, decay);
    }
}
