package com.selnera.handler.ae2;

import com.selnera.neoforge.energy.AE2Energy;
import com.selnera.platform.Platform;

/**
 * Start of the AE2 bridge, run once the mod's content exists. AE2's storage side is joined through
 * the platform's inventory hooks (InventoryPlatform) and, on NeoForge, the ME storage capability
 * the start registers; here AE2's energy acceptors and controllers join the power network as one
 * consumer per grid. Autocrafting into the mod's machines ({@link NTMCraftingMachine}) has no
 * registration point in the library, so nothing further is set up.
 */
public final class AE2CompatHandler {

	private AE2CompatHandler() {
	}

	public static void init() {
		if (Platform.isModLoaded("ae2")) AE2Energy.register();
	}
}
