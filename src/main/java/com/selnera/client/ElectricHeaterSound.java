/*
 * Each tick hands the heater's isOn flag and a constant 1.0F to its audio loop, keeping its sound
 * in step with that flag.
 */
package com.selnera.client;

import com.selnera.tileentity.machine.TileEntityHeaterElectric;

/** Drives {@link TileEntityHeaterElectric}'s loop. */
public final class ElectricHeaterSound {
	private ElectricHeaterSound() { }

	public static void tick(TileEntityHeaterElectric heater) {
		heater.audioLoop(heater.isOn, 1.0F);
	}
}
