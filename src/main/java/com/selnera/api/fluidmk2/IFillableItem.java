package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.FluidType;

import net.minecraft.world.item.ItemStack;

/**
 * Implemented on items to define an ItemStack tank.
 *
 */
public interface IFillableItem {

	/**
	 * Defines if this ItemStack can be filled with the specified fluid.
	 * @param type the fluid you're checking.
	 * @return  {@code true} if it can be filled, {@code false} if not.
	 */
	boolean acceptsFluid(FluidType type, ItemStack stack);

	/**
	 * Attempts to fill the ItemStack with the specified fluid to the extend of {@code amount}.
	 * @param type the fluid to be filled with.
	 * @return  the fluid still remaining to be filled.
	 */
	int tryFill(FluidType type, int amount, ItemStack stack);

	/**
	 * Defines if this ItemStack can supply the specified fluid.
	 * @param type the fluid you're checking.
	 * @return  {@code true} if it can, {@code false} if not.
	 */
	boolean providesFluid(FluidType type, ItemStack stack);

	/**
	 * Attempts to remove the specified fluid with the extend of {@code amount}.
	 * @param type the fluid to be filled with.
	 * @return  the fluid still remaining to be emptied.
	 */
	int tryEmpty(FluidType type, int amount, ItemStack stack);

	/**
	 * Gets what fluid the ItemStack is currently holding.
	 * @return the FluidType.
	 */
	FluidType getFirstFluidType(ItemStack stack);

	/**
	 * Returns how much of the ItemStack is filled.
	 * @return the fill amount.
	 */
	int getFill(ItemStack stack);
}
