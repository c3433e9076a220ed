package com.selnera.api.fluidmk2;

import com.selnera.lib.ForgeDirection;

/**
 * Implemented on MK2 users (tiles) that implement IFluidProviderMK2 and/or IFluidReceiverMK2 to restrict a user to particular a particular direction.
 *
 * @see IFluidUserMK2
 */
public interface IFluidDirectionalMK2 extends IFluidUserMK2 {

	/**
	 * Whether this user provides fluid on the specified side.
	 * @param dir the direction to check for.
	 * @return  {@code true} if it provides on that side, {@code false} if not.
	 */
	boolean providesOn(ForgeDirection dir);

	/**
	 * Whether this user receives fluid on the specified side.
	 * @param dir the direction to check for.
	 * @return  {@code true} if it receives on that side, {@code false} if not.
	 */
	boolean receivesOn(ForgeDirection dir);
}
