package com.selnera.saveddata.satellites;

import com.selnera.saveddata.SatelliteSavedData;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Server-side tick entry for the satellite system.
 */
public final class SatelliteSystems {

	private SatelliteSystems() {}

	/** Per-tick update across every loaded server level. */
	public static void tickServer(final MinecraftServer server) {
		// Each level first updates detectors, then ticks its saved satellites.
		for (final ServerLevel level : server.getAllLevels()) {
			SatelliteDetector.updateSystem(level);
			SatelliteSavedData.get(level).tick(level);
			// Game time mod 20 equal to 10 runs the ray scan once per second, half a second off
			// from any work keyed to multiples of 20.
			if (level.getGameTime() % 20 == 10) SatelliteRayScan.updateSystem(level);
		}
	}
}
