package com.selnera.handler.ae2;

/**
 * Start of the AE2 bridge, run once the mod's content exists. AE2's storage side is joined through
 * the platform's inventory hooks (InventoryPlatform); autocrafting into the mod's machines
 * ({@link NTMCraftingMachine}) has no registration point in the library, so nothing further is set
 * up here.
 */
public final class AE2CompatHandler {

	private AE2CompatHandler() {
	}

	public static void init() {
	}
}
