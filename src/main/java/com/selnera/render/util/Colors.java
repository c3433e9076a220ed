package com.selnera.render.util;

/** Packs colour channels given from 0 to 1 into an ARGB int. */
public final class Colors {
	private Colors() {
	}

	public static int argb(float alpha, float red, float green, float blue) {
		return channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
	}

	public static int colorFromFloat(float alpha, float red, float green, float blue) {
		return argb(alpha, red, green, blue);
	}

	private static int channel(float value) {
		return (int) (Math.clamp(value, 0F, 1F) * 255F + 0.5F);
	}
}
