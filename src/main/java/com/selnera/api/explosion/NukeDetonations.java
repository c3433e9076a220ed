package com.selnera.api.explosion;

import com.selnera.api.environment.Environment;

import net.minecraft.server.level.ServerLevel;

/**
 * Where nuclear detonations are reported once they have gone off, so that the environment (and
 * everything listening on {@link Environment#NUCLEAR_BLAST}, scripts included) hears of them.
 */
public final class NukeDetonations {

	private NukeDetonations() {}

	/**
	 * Reports a nuclear detonation centred on (x, z) with the given blast radius. Radii that are not
	 * positive (or not numbers) describe no blast and are not reported.
	 */
	public static void detonated(ServerLevel level, double x, double z, float radius) {
		if (!(radius > 0F)) return;
		Environment.nuclearBlast(level, x, z, radius);
	}
}
