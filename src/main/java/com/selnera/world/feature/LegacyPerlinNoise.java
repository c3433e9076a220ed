package com.selnera.world.feature;

import net.minecraft.util.RandomSource;

/**
 * Fractal 2D gradient noise: {@code octaves} layers of Perlin noise, each at half the frequency and
 * twice the amplitude of the one before, summed. The same random source gives the same noise.
 */
public final class LegacyPerlinNoise {

	private final int[][] permutations;

	public LegacyPerlinNoise(RandomSource random, int octaves) {
		this.permutations = new int[octaves][];
		for (int o = 0; o < octaves; o++) {
			int[] p = new int[512];
			for (int i = 0; i < 256; i++) p[i] = i;
			for (int i = 255; i > 0; i--) {
				int j = random.nextInt(i + 1);
				int t = p[i];
				p[i] = p[j];
				p[j] = t;
			}
			System.arraycopy(p, 0, p, 256, 256);
			permutations[o] = p;
		}
	}

	/** The summed noise at {@code (x, z)}. */
	public double getValue(double x, double z) {
		double value = 0;
		double scale = 1;
		for (int[] p : permutations) {
			value += octave(p, x * scale, z * scale) / scale;
			scale /= 2;
		}
		return value;
	}

	private static double octave(int[] p, double x, double z) {
		int xi = (int) Math.floor(x) & 255;
		int zi = (int) Math.floor(z) & 255;
		double xf = x - Math.floor(x);
		double zf = z - Math.floor(z);
		double u = fade(xf);
		double v = fade(zf);
		int a = p[xi] + zi;
		int b = p[xi + 1] + zi;
		double x1 = lerp(u, grad(p[a], xf, zf), grad(p[b], xf - 1, zf));
		double x2 = lerp(u, grad(p[a + 1], xf, zf - 1), grad(p[b + 1], xf - 1, zf - 1));
		return lerp(v, x1, x2);
	}

	private static double fade(double t) {
		return t * t * t * (t * (t * 6 - 15) + 10);
	}

	private static double lerp(double t, double a, double b) {
		return a + t * (b - a);
	}

	private static double grad(int hash, double x, double z) {
		return switch (hash & 7) {
			case 0 -> x + z;
			case 1 -> x - z;
			case 2 -> -x + z;
			case 3 -> -x - z;
			case 4 -> x;
			case 5 -> -x;
			case 6 -> z;
			default -> -z;
		};
	}
}
