/*
 * Keeps the ray events found by the last "survey" command and answers text commands about them. A
 * survey clears the list and refills it with each event in the level whose horizontal distance
 * from the satellite's aim point is at most 250 blocks. "count", "getinfo" and "getposition" read
 * that stored list by index, so their answers stay the same until the next survey.
 */
package com.selnera.saveddata.satellites;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

/** Scanner satellite: surveys the ray events within 250 blocks of its aim and reports their info and coordinates. */
public final class RayScanSatellite extends Satellite {
	public static final MapCodec<RayScanSatellite> CODEC = MapCodec.unit(RayScanSatellite::new);

	/**
	 * Squared range, compared with dx*dx + dz*dz so the check needs no square root.
	 */
	private static final long SCAN_RANGE_SQ = 250L * 250L;

	private final List<SatelliteRayEvents.RayEvent> surveyed = new ArrayList<>();

	@Override
	public SatelliteType kind() {
		return SatelliteType.RAY_SCAN;
	}

	public List<SatelliteRayEvents.RayEvent> surveyed() {
		return Collections.unmodifiableList(surveyed);
	}

	@Override
	protected void kindCommand(ServerLevel level, String[] tokens) {
		switch (tokens[0]) {
			case "survey" -> survey(level);
			case "count" -> reply(Integer.toString(surveyed.size()));
			case "getinfo" -> {
				if (tokens.length == 2) {
					int idx = index(tokens[1], surveyed.size());
					// A negative index from index(...) is answered with an empty string instead of
					// an entry.
					reply(idx < 0 ? "" : surveyed.get(idx).info());
				}
			}
			case "getposition" -> {
				if (tokens.length == 2) {
					int idx = index(tokens[1], surveyed.size());
					reply(idx < 0 ? "" : surveyed.get(idx).x() + ";" + surveyed.get(idx).z());
				}
			}
			default -> {}
		}
	}

	private void survey(ServerLevel level) {
		surveyed.clear();
		for (SatelliteRayEvents.RayEvent event : SatelliteRayEvents.events(level).values()) {
			// The casts to long come before subtracting, so the squares cannot overflow int; for
			// example, dx = 300 and dz = 0 give 90000 > 62500, so that event is left out.
			long dx = (long) event.x() - targetX();
			long dz = (long) event.z() - targetZ();
			if (dx * dx + dz * dz <= SCAN_RANGE_SQ) {
				surveyed.add(event);
			}
		}
	}
}
