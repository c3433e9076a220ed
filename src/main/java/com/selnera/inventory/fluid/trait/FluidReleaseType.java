package com.selnera.inventory.fluid.trait;

/** How fluid leaves a tank: spilled into the world, burned, or discarded without a trace. */
public enum FluidReleaseType {
	SPILL,
	BURN,
	DISCARD
}
