/*
 * Stateless helpers that turn game time, tick counts and flags into animation values for a plasma
 * renderer: alpha and colour scale, texture scroll offsets, item bob, beam UVs and a
 * squared-distance range check.
 */
package com.selnera.client.render;

public final class PlasmaForgeRenderMath {
	public static final float OUTER_PLUME_NARROW = 3f / 32f;
	public static final float BEAM_LENGTH = 1.5f;
	public static final float BEAM_BOTTOM = 1.0f;
	/**
	 * Works out to 2.5, so the beam spans 1.0 to 2.5, a height equal to BEAM_LENGTH.
	 */
	public static final float BEAM_TOP = BEAM_LENGTH + 1.0f;
	public static final float GLOW_COLOR_SCALE = 2.0f;
	public static final String ITEM_BLACK_PART = "Plasma";

	private PlasmaForgeRenderMath() {}

	public static boolean shouldRenderJetPlume(boolean processing, double angle, double prevAngle) {
		// Exact equality means the angle did not change between frames, and zero is excluded.
		return processing && angle == prevAngle && angle != 0;
	}

	public static float plasmaAlpha(long gameTime) {
		// The sine term lies in [-0.25, 0.25], so alpha stays within 0.25 to 0.75.
		return 0.5f + (float) (Math.sin((double) gameTime / 500.0) * 0.25);
	}

	public static float plasmaColorScale(boolean fullBright, long gameTime) {
		return fullBright ? GLOW_COLOR_SCALE : plasmaAlpha(gameTime);
	}

	public static float mainScroll(long gameTime) {
		return (float) (Math.sin((Math.PI / 2.0) * Math.cos((double) gameTime / 750.0)) % 1.0);
	}

	public static float firstGlowScroll(long gameTime) {
		return (float) (Math.sin((double) gameTime / 1000.0) % 1.0 + ((double) gameTime / 10000.0) % 1.0);
	}

	public static float secondGlowScroll(long gameTime) {
		return (float) (Math.sin((double) gameTime / 600.0 + 2.0) % 1.0 + ((double) gameTime / 5000.0) % 1.0);
	}

	public static float itemBob(float ticks, float partial) {
		return (float) (Math.sin((ticks + partial) * 0.1) * (1.0 / 16.0));
	}

	public static float beamScroll(float ticks, float partial) {
		// Wraps into [0, 1); e.g. ticks 20 and partial 0.5 give 20.5 / 15 = 1.367, which becomes
		// 0.367.
		return ((ticks + partial) / 15.0f) % 1.0f;
	}

	public static float beamBottomUv(float scrollV) {
		// The V span from top to bottom equals BEAM_LENGTH, so the texture keeps the beam's
		// height.
		return scrollV + BEAM_LENGTH;
	}

	public static float beamTopUv(float scrollV) {
		return scrollV;
	}

	public static boolean within(double distSq, double radius) {
		// Compares squared values, so no square root is needed; a radius of 3 accepts distSq up to
		// 9.
		return distSq <= radius * radius;
	}
}
