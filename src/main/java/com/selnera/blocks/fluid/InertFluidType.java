package com.selnera.blocks.fluid;

import net.neoforged.neoforge.fluids.FluidType;

/** The fluid type of a classic fluid that borrows neither water's nor lava's: just its own bulk properties. */
public class InertFluidType extends FluidType {

    public InertFluidType(ClassicFluid.Spec spec) {
        super(FluidType.Properties.create().descriptionId(spec.descriptionId()).temperature(spec.temperature())
                .density(spec.density()).viscosity(spec.viscosity()));
    }
}
