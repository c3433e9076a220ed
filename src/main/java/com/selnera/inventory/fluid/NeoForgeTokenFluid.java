package com.selnera.inventory.fluid;

import java.util.function.Supplier;

import net.neoforged.neoforge.fluids.FluidType;

/** The token fluid on NeoForge, which also names the fluid type its physics come from. */
public final class NeoForgeTokenFluid extends NTMTokenFluidBase {

	/** Looked up lazily, the type being registered after the fluid. */
	private final Supplier<? extends FluidType> type;

	public NeoForgeTokenFluid(Supplier<? extends FluidType> type) {
		this.type = type;
	}

	public FluidType getFluidType() {
		return type.get();
	}
}
