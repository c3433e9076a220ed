// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.fluid.FluidMachine, which no registry serves. Only what the mod calls.
package dev.golem.core.fluid;

import net.minecraft.world.level.material.Fluid;

/** A machine's fluid face as other mods see it: its tanks, and what it takes and gives, in millibuckets. */
public interface FluidMachine {

    /** The object behind the face; two faces of one machine share it. */
    Object owner();

    /** Whether the machine is still there. */
    boolean valid();

    int tanks();

    Fluid fluid(int tank);

    long amount(int tank);

    long capacity(int tank);

    boolean accepts(int tank, Fluid fluid);

    boolean provides(int tank, Fluid fluid);

    /** How much of the fluid it would take now. */
    long demand(Fluid fluid);

    /** How much of the fluid it could give now. */
    long available(Fluid fluid);

    /** Takes up to {@code mb}; returns how much it took. */
    long receive(Fluid fluid, long mb);

    /** Gives up to {@code mb}; returns how much it gave. */
    long give(Fluid fluid, long mb);

    /** Marks the machine's contents changed, to be saved. */
    void changed();
}
