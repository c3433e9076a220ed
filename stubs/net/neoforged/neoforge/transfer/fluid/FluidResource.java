// Stand-in for NeoForge: net.neoforged.neoforge.transfer.fluid.FluidResource, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.transfer.resource.Resource;

/** A fluid with its component patch, without an amount. */
public final class FluidResource implements Resource {
    public static final FluidResource EMPTY = new FluidResource(Fluids.EMPTY, DataComponentPatch.EMPTY);

    private final Fluid fluid;
    private final DataComponentPatch components;

    private FluidResource(Fluid fluid, DataComponentPatch components) {
        this.fluid = fluid;
        this.components = components;
    }

    public static FluidResource of(Fluid fluid) {
        return of(fluid, DataComponentPatch.EMPTY);
    }

    public static FluidResource of(Fluid fluid, DataComponentPatch components) {
        return fluid == Fluids.EMPTY ? EMPTY : new FluidResource(fluid, components);
    }

    @Override
    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }

    public Fluid getFluid() {
        return fluid;
    }

    public DataComponentPatch getComponentsPatch() {
        return components;
    }

    public boolean isComponentsPatchEmpty() {
        return components.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FluidResource other && fluid == other.fluid && components.equals(other.components);
    }

    @Override
    public int hashCode() {
        return fluid.hashCode() * 31 + components.hashCode();
    }

    @Override
    public String toString() {
        return "FluidResource[" + fluid + " " + components + "]";
    }
}
