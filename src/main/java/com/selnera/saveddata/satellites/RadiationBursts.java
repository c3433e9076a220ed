package com.selnera.saveddata.satellites;

import net.minecraft.server.level.ServerLevel;

/** Radiation bursts (small nuclear blasts) that scanning satellites can pick up as ray events. */
public final class RadiationBursts {
	private RadiationBursts() {
	}

	public enum Intensity {
		LOW, MEDIUM, HIGH
	}

	public static void report(ServerLevel level, Intensity intensity, double x, double z) {
		SatelliteRayEvents.add(level, new SatelliteRayEvents.RayEvent((int) Math.floor(x), (int) Math.floor(z),
				"radiation_burst:" + intensity.name().toLowerCase(java.util.Locale.ROOT), level.getGameTime()));
	}
}
