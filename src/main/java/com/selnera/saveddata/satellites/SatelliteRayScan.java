package com.selnera.saveddata.satellites;

import net.minecraft.server.level.ServerLevel;

/** Keeps the ray events of a level fresh: an event stays visible from orbit for ten minutes. */
public final class SatelliteRayScan {
	private SatelliteRayScan() {
	}

	private static final long EVENT_LIFETIME = 20L * 60L * 10L;

	public static void updateSystem(ServerLevel level) {
		SatelliteRayEvents.expire(level, EVENT_LIFETIME);
	}
}
