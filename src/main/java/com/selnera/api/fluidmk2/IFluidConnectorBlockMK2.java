package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.lib.ForgeDirection;

import net.minecraft.world.level.BlockGetter;

/**
 * Implemented on MK2 multiblock parts. Block-side companion to IFluidConnectorMK2.
 *
 * @see IFluidConnectorMK2
 *
 */
public interface IFluidConnectorBlockMK2 {

	/** Whether the block at the given position connects for {@code type} on side {@code dir}.
	 * The fluid network only resolves the block's machine core as a user when this is {@code true}. */
	boolean canConnect(FluidType type, BlockGetter level, int x, int y, int z, ForgeDirection dir);
}
