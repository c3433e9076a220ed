/*
 * Describes a particle drawn as one textured quad, through getters that take a float pt and return
 * position, size, ARGB colour, spin and light.
 */
package com.selnera.particle;

public interface QuadParticle {
	double interpX(float pt);
	double interpY(float pt);
	double interpZ(float pt);
	float size(float pt);
	int argb(float pt);
	
	/**
	 * Spin defaults to zero, so implementers that don't override it report no rotation.
	 */
	default float spin(float pt) {
		return 0.0F;
	}
	
	int light(float pt);
	
	// Default UV bounds cover the whole texture.
	default float u0() {
		return 0F;
	}
	
	default float u1() {
		return 1F;
	}
	
	default float v0() {
		return 0F;
	}
	
	default float v1() {
		return 1F;
	}
}
