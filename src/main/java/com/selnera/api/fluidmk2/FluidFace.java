package com.selnera.api.fluidmk2;

import net.minecraft.core.Direction;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * The context of a fluid capability query: the side asked about (null: the block itself) and the
 * fluid the asker carries.
 */
public record FluidFace(@Nullable Direction side, Fluid fluid) {

	public static FluidFace of(@Nullable Direction side, Fluid fluid) {
		return new FluidFace(side, fluid);
	}
}
