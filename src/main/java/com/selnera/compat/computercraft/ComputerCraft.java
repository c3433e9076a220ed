package com.selnera.compat.computercraft;

import dev.golem.core.computer.PeripheralExposure;

/**
 * Entry point of the CC:Tweaked bridge: registers the peripherals only when
 * peripheral exposure is available.
 */
public final class ComputerCraft {

	private ComputerCraft() {}

	public static void init() {
		// Without peripheral exposure nothing is registered, so calling init is harmless then.
		if (!PeripheralExposure.available()) return;
		Peripherals.init();
	}
}
