package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.FluidType;

import org.jspecify.annotations.Nullable;

/**
 * Implemented on items to define an infinite ItemStack tank.
 *
 */
public interface IInfiniteFluidItem {

	/**
	 * Defines the types of fluid for the pool.
	 * @return  the FluiType
	 */
	@Nullable FluidType infiniteType();

	/**
	 * Defines the amount to be emptied with each successful roll.
	 * @return the amount.
	 */
	int infiniteAmount();

	/**
	 * The chance to drain this item's infinite store on each successful roll.
	 * @return the chance in the range of [1 : infiniteChance()].
	 */
	int infiniteChance();

	/**
	 * Defines if this item will drain with the specified pressure level.
	 * @param pressure the pressure level.
	 * @return  {@code true} if it will drain, {@code false} if not.
	 */
	boolean allowPressure(int pressure);
}
