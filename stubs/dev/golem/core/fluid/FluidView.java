// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.fluid.FluidView, which no registry serves. Only what the mod calls.
package dev.golem.core.fluid;

import net.minecraft.world.level.material.Fluid;

/** A fluid handler of another mod, seen from one side of a block. */
public interface FluidView {

    /** Puts up to {@code mb} in; returns how much went in, or would have when simulating. */
    long insert(Fluid fluid, long mb, boolean simulate);

    /** The handler behind the view; views of one handler share it. */
    Object handlerIdentity();
}
