package com.selnera.inventory.material;

/**
 * How a material behaves when smelted.
 */
public enum SmeltingBehavior {

	/**
	 * Cannot be melted.
	 */
	NOT_SMELTABLE,

	/**
	 * Can be melted.
	 */
	SMELTABLE,

	/**
	 * Can be melted as an additive.
	 */
	ADDITIVE;

	public boolean melts() {
		// Both SMELTABLE and ADDITIVE count as melting.
		return this != NOT_SMELTABLE;
	}
}
