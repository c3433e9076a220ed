package com.selnera.particle;

/** A particle drawn as connected line segments by {@link LineParticleGroup}. */
interface LineParticle {

	/** The points of the line for a frame, as x, y, z triples in world space. */
	double[] points(float partialTick);

	/** Packed ARGB colour of the line. */
	int lineColor(float partialTick);

	/** Width of the line in blocks. */
	float lineWidth();
}
