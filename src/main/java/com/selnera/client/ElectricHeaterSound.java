package com.selnera.client;

import com.selnera.blockentity.machine.thermal.ElectricHeatBlockEntity;

/** Drives {@link ElectricHeatBlockEntity}'s loop. */
public final class ElectricHeaterSound {
	private ElectricHeaterSound() { }

	public static void tick(ElectricHeatBlockEntity heater) {
		// The heater loop plays exactly while the heater is on, at normal volume.
		heater.audioLoop(heater.isOn, 1.0F);
	}
}
