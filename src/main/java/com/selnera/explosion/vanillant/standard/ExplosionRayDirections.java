package com.selnera.explosion.vanillant.standard;

/**
 * The ray lattice: the surface points of a cube of {@code res}³ points, normalized into
 * ray directions.
 */
final class ExplosionRayDirections {

	/**
	 * The length of one ray step, in blocks.
	 */
	static final double STEP = 0.30000001192092896;

	/**
	 * Resolutions 0 to 64 are cached; higher ones are rebuilt on every call.
	 */
	private static final ExplosionRayDirections[] CACHE = new ExplosionRayDirections[65];

	/** Unit directions, three doubles per ray, already multiplied by {@link #STEP}. */
	private final double[] steps;

	private ExplosionRayDirections(final int res) {
		final int last = res - 1;
		// Only surface points are kept: res³ minus the (res-2)³ interior, e.g. res 16 gives 4096 -
		// 2744 = 1352 rays.
		this.steps = new double[3 * (res * res * res - (last - 1) * (last - 1) * (last - 1))];
		final float max = res - 1.0F;
		int n = 0;
		for (int i = 0; i < res; ++i) {
			for (int j = 0; j < res; ++j) {
				for (int k = 0; k < res; ++k) {
					if (i == 0 || i == last || j == 0 || j == last || k == 0 || k == last) {
						// Each index maps to -1..1 across the cube, so corner rays and face rays
						// all point outward before normalizing.
						double x = i / max * 2.0F - 1.0F;
						double y = j / max * 2.0F - 1.0F;
						double z = k / max * 2.0F - 1.0F;
						final double mag = Math.sqrt(x * x + y * y + z * z);
						x /= mag;
						y /= mag;
						z /= mag;
						this.steps[n++] = x * STEP;
						this.steps[n++] = y * STEP;
						this.steps[n++] = z * STEP;
					}
				}
			}
		}
	}

	/**
	 * The packed steps for a lattice of resolution {@code res}; resolutions below the cache
	 * size are computed once and cached.
	 */
	static double[] steps(final int res) {
		if (res >= CACHE.length) return new ExplosionRayDirections(res).steps;
		ExplosionRayDirections r = CACHE[res];
		// The cache is filled without locking; two threads may each build an identical lattice.
		if (r == null) CACHE[res] = r = new ExplosionRayDirections(res);
		return r.steps;
	}

	/** Rejects a resolution which could not be a lattice. */
	static int checkResolution(final int resolution) {
		if (resolution < 2) {
			// Below 2 there is no distinct first and last layer, and res 1 would divide by zero in
			// the constructor.
			throw new IllegalArgumentException("Ray lattice resolution %s < 2".formatted(resolution));
		}
		return resolution;
	}
}
