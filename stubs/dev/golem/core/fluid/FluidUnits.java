// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.fluid.FluidUnits, which no registry serves. Only what the mod calls.
package dev.golem.core.fluid;

/** Fluid amounts between the long millibuckets of the library and the int amounts of other APIs. */
public final class FluidUnits {

    private FluidUnits() {}

    /** The amount as an int, held to the int range. */
    public static int saturate(long mb) {
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, mb));
    }
}
