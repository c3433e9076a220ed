package com.selnera.world.biome;

import dev.golem.core.dejson.Biomes;

/**
 * {@code dejson} declarations for the crater biomes.
 */
public final class CraterBiomeDeclarations {

	/** Water colour: the legacy multiplier applied per channel to the default water colour. */
	static final int WATER = legacyWaterMultiplier(0x505020);

	/**
	 * Guards declare() so the three biomes are registered at most once however often it is called.
	 */
	private static boolean declared;

	/** Per channel, round(multiplier * base / 255) with the default water colour as base. */
	static int legacyWaterMultiplier(int multiplier) {
		int base = 0x3F76E4;
		int rgb = 0;
		for (int shift = 16; shift >= 0; shift -= 8) {
			// Operator precedence makes this (multiplier >> shift) & 0xFF, picking one colour
			// channel per loop.
			int a = multiplier >> shift & 0xFF;
			int b = base >> shift & 0xFF;
			// Each channel product stays at most 255*255, so the float division cannot overflow;
			// e.g. 0x50 * 0x3F / 255 rounds to 20.
			rgb |= Math.round(a * b / 255F) << shift;
		}
		return rgb;
	}

	private CraterBiomeDeclarations() {}

	public static void declare() {
		if (declared) return;
		declared = true;
		// The three tiers differ only in sky/fog and grass colour; everything else comes from
		// crater().
		crater("crater",       0x525A52, 0x505050);
		crater("crater_inner", 0x424A42, 0x303030);
		crater("crater_outer", 0x6B9189, 0x6F6752);
	}

	private static void crater(String name, int sky, int grass) {
		Biomes.biome("hbm", name)
				.temperature(0.5)
				.downfall(0)
				.precipitation(false)
				.sky(sky)
				.fog(sky)
				.waterFog(0x50533)
				.water(WATER)
				.grass(grass)
				.foliage(0x6A7039)
				.spawn("monster", "minecraft:spider", 100, 4, 4)
				.spawn("monster", "minecraft:zombie", 95, 4, 4)
				.spawn("monster", "minecraft:zombie_villager", 5, 1, 1)
				.spawn("monster", "minecraft:skeleton", 100, 4, 4)
				.spawn("monster", "minecraft:creeper", 100, 4, 4)
				.spawn("monster", "minecraft:slime", 100, 4, 4)
				.spawn("monster", "minecraft:enderman", 10, 1, 4)
				.spawn("monster", "minecraft:witch", 5, 1, 1)
				.register();
	}
}
