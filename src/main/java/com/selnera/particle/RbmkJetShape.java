package com.selnera.particle;

/**
 * The quad and animation of an RBMK jet: the quad spans x0..x1 across and y0..y1 up from the jet's
 * base, the texture holds {@code frames} frames side by side, and the jet fades in over
 * {@code fadeIn} and out over the last {@code fadeOut} ticks of {@code lifetime}.
 */
public record RbmkJetShape(float x0, float x1, float y0, float y1, int frames, int lifetime, int fadeIn, int fadeOut) {

	/** Width of one frame in U. */
	public float uStep() {
		return 1.0F / frames;
	}

	/** Left U of the frame shown at {@code age}. */
	public float uMin(int age) {
		return (age % frames) * uStep();
	}

	/** Opacity at {@code age}. */
	public float alpha(int age) {
		float in = fadeIn <= 0 ? 1.0F : (float) age / fadeIn;
		float out = fadeOut <= 0 ? 1.0F : (float) (lifetime - age) / fadeOut;
		return Math.max(0.0F, Math.min(1.0F, Math.min(in, out)));
	}
}
