package com.selnera.saveddata.satellites;

import net.minecraft.server.level.ServerLevel;

/** The per-tick step of the satellite detectors of a level. */
public final class SatelliteDetector {
	private SatelliteDetector() {
	}

	/** No block in the mod detects satellites yet, so a level has no detector to update. */
	public static void updateSystem(ServerLevel level) {
	}
}
