package com.selnera.world.biome;

import com.selnera.config.WorldConfig;

import dev.golem.core.world.Biomes;

import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Crater biome keys, tier selection and grass colouring.
 */
public final class ModBiomes {

	private ModBiomes() {}

	public static final ResourceKey<Biome> crater = Biomes.key("hbm", "crater");
	public static final ResourceKey<Biome> crater_inner = Biomes.key("hbm", "crater_inner");
	public static final ResourceKey<Biome> crater_outer = Biomes.key("hbm", "crater_outer");

	public enum Type { INNER, CRATER, OUTER }

	/** The crater tier replacing the original biome at this distance from the centre, or null. */
	public static Type changeFor(double distancePercent, int scale, Holder<Biome> original) {
		// The tier checks below run from innermost outward, so a point qualifying for several
		// tiers gets the strongest.
		if (!WorldConfig.enableCraterBiomes) return null;
		if (scale >= 150 && distancePercent < 15.0) return Type.INNER;
		// Existing inner biomes are never downgraded to the plain crater tier.
		if (scale >= 100 && distancePercent < 55.0 && !isInner(original)) return Type.CRATER;
		// Outer applies at any distance once scale reaches 25, but never over an inner or crater
		// biome already placed.
		if (scale >= 25 && !isInner(original) && !isCrater(original)) return Type.OUTER;
		return null;
	}

	public static Holder<Biome> holder(RegistryAccess registries, Type type) {
		return Biomes.holder(registries, switch (type) {
			case INNER -> crater_inner;
			case CRATER -> crater;
			case OUTER -> crater_outer;
		});
	}

	/** Which original biomes this tier leaves in place. */
	public static Predicate<Holder<Biome>>preserve(Type type) {
		return switch (type) {
			// The inner tier overwrites every biome, including other crater tiers.
			case INNER -> b -> false;
			case CRATER -> ModBiomes::isInner;
			case OUTER -> b -> isInner(b) || isCrater(b);
		};
	}

	public static boolean isInner(Holder<Biome> biome) {
		return biome.is(crater_inner);
	}

	public static boolean isCrater(Holder<Biome> biome) {
		return biome.is(crater);
	}

	/**
	 * Grass colour of a crater biome at the given position, alternating by the legacy
	 * grass noise, or {@code null} if the biome is not a crater biome.
	 */
	public static Integer grassColor(RegistryAccess registries, Biome biome, double x, double z) {
		Type type = null;
		for (Type t : Type.values()) {
			// Compares by identity against resolved registry values, so a biome from another
			// registry access will not match.
			if (holder(registries, t).value() == biome) { type = t; break; }
		}
		if (type == null) return null;
		// The noise picks between two shades per tier, giving a patchy ground colour.
		boolean noise = Biomes.legacyGrassColorNoise(x, z);
		return switch (type) {
			case INNER -> noise ? 0x404040 : 0x303030;
			case CRATER -> noise ? 0x606060 : 0x505050;
			case OUTER -> noise ? 0x776F59 : 0x6F6752;
		};
	}

	public static void init() {
		CraterBiomeDeclarations.declare();
	}
}
