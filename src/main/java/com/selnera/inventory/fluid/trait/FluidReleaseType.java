package com.selnera.inventory.fluid.trait;

import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.fluid.NTMFluidProperty;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

/** How fluid leaves a tank: spilled into the world, burned, or discarded without a trace. */
public enum FluidReleaseType {
	SPILL,
	BURN,
	DISCARD;

	/** Runs every trait of {@code fluid} for {@code amount} of it leaving {@code tank} this way. */
	public void dispatch(Level level, BlockPos pos, Fluid fluid, FluidTankNTM tank, int amount) {
		NTMFluidProperty property = NTMFluidProperties.get(fluid);
		if (property == null || amount <= 0) return;
		for (FluidTrait trait : property.traits()) trait.onRelease(level, pos, tank, amount, this);
	}
}
