package com.selnera.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.util.RandomSource;

/**
 * Particle layout of a mushroom cloud: the rising stem, the skirt, and the cap. Callers supply
 * the particle to spawn through {@link Cloud}.
 */
public record MushroomCloudEmitter(double height, int skirt, int cap, double capSpread, double foldRadius2,
		double riseSpan, double riseDrop) {

	/** Large cloud layout. */
	public static final MushroomCloudEmitter FULL = new MushroomCloudEmitter(1.8, 100, 75, 0.5, 1.5, 3.0, 1.5);

	/** Smaller, lower cloud layout. */
	public static final MushroomCloudEmitter TINY = new MushroomCloudEmitter(1.6, 50, 15, 0.2, 0.75, 2.0, 1.0);

	private static final double STEM_DRIFT = 0.05;
	private static final double SKIRT_DRIFT = 0.5;
	private static final double JITTER = 0.02;

	/**
	 * Builds one cloud particle at the given position with the given motion.
	 */
	@FunctionalInterface
	public interface Cloud {
		MukeCloudParticle make(ClientLevel level, double x, double y, double z, double dx, double dy, double dz);
	}

	/** Emits the stem, the skirt, and then the cap onto the engine. */
	public void emit(ParticleEngine engine, ClientLevel level, RandomSource random, double x, double y, double z,
			Cloud cloud) {
		// Stem particles start at the origin and differ only in upward speed, stepping 0.1 from 0
		// to height; FULL gives about 19 particles.
		for (double rise = 0; rise <= height; rise += 0.1) {
			engine.add(cloud.make(level, x, y, z, random.nextGaussian() * STEM_DRIFT,
					rise + random.nextGaussian() * JITTER, random.nextGaussian() * STEM_DRIFT));
		}

		// Zero or negative counts emit no skirt or cap particles.
		for (int n = skirt; n > 0; n--) {
			// About one skirt particle in five gets a slight upward push; the rest start with zero
			// vertical speed, 0.5 above the origin.
			engine.add(cloud.make(level, x, y + SKIRT_DRIFT, z, random.nextGaussian() * SKIRT_DRIFT,
					random.nextInt(5) == 0 ? JITTER : 0.0, random.nextGaussian() * SKIRT_DRIFT));
		}

		for (int n = cap; n > 0; n--) {
			double mx = random.nextGaussian() * capSpread;
			double mz = random.nextGaussian() * capSpread;
			// Pull far-flung cap particles back toward the centre
			double fold = mx * mx + mz * mz > foldRadius2 ? 0.5 : 1.0;
			mx *= fold;
			mz *= fold;
			// Cap height tapers with distance from the axis: at mx*mx+mz*mz of 0.75 the lift is
			// zero, and beyond it the sign flips. With the FULL layout the random part spans -1.5
			// to 1.5 before scaling by 0.5 and the taper.
			double lift = (random.nextDouble() * riseSpan - riseDrop) * (0.75 - (mx * mx + mz * mz)) * SKIRT_DRIFT;
			engine.add(cloud.make(level, x, y, z, mx, height + lift + random.nextGaussian() * JITTER, mz));
		}
	}
}
