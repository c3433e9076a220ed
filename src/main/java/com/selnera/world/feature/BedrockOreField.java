package com.selnera.world.feature;

import com.selnera.items.special.BedrockOreKind;
import com.selnera.world.WorldgenHash;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.LegacyRandomSource;

/**
 * How much bedrock ore lies under each chunk of a world: a richness field, and for every ore kind
 * its own field; both come from the world seed, so every block of a chunk reads the same.
 */
public final class BedrockOreField {

	private static final Map<Long, BedrockOreField> FIELDS = new ConcurrentHashMap<>();
	private static final double SCALE = 0.01;

	private final long seed;
	private final LegacyPerlinNoise richness;
	private final Map<String, LegacyPerlinNoise> kinds = new ConcurrentHashMap<>();

	private BedrockOreField(long seed) {
		this.seed = seed;
		this.richness = new LegacyPerlinNoise(new LegacyRandomSource(seed), 4);
	}

	/** The field of the level's world. */
	public static BedrockOreField forLevel(ServerLevel level) {
		return FIELDS.computeIfAbsent(level.getSeed(), BedrockOreField::new);
	}

	/** How rich the chunk holding the column is, from 0 to 2. */
	public double richness(int x, int z) {
		return Mth.clamp(Math.abs(richness.getValue(centre(x) * SCALE, centre(z) * SCALE)) * 0.25, 0, 2);
	}

	/** How much of the kind the chunk holding the column yields at the given richness, from 0 to 2. */
	public double oreLevel(double richness, int x, int z, BedrockOreKind kind) {
		LegacyPerlinNoise noise = kinds.computeIfAbsent(kind.id(),
				id -> new LegacyPerlinNoise(new LegacyRandomSource(WorldgenHash.mix(seed, WorldgenHash.identifier(kind.channel()))), 4));
		return Mth.clamp(richness * Math.abs(noise.getValue(centre(x) * SCALE, centre(z) * SCALE)) * 0.25, 0, 2);
	}

	/** The middle of the chunk the coordinate lies in. */
	private static int centre(int coordinate) {
		return (coordinate >> 4 << 4) + 8;
	}
}
