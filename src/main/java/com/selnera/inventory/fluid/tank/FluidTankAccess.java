package com.selnera.inventory.fluid.tank;

/** A holder of fluid tanks, read one by one. */
public interface FluidTankAccess {

	int tankCount();

	FluidTankNTM tank(int index);
}
