package com.selnera.world.feature;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;

/**
 * Cache of {@link LegacyPerlinNoise} instances keyed by {@code (worldSeed, octaves)},
 * so the noise for a given seed is generated once and reused.
 */
final class NoiseCache {

    private NoiseCache() {}

    /**
     * A record, so equality and hashing cover both seed and octaves.
     */
    private record Key(long seed, int octaves) {}

    /** Capped to avoid unbounded growth. */
    private static final Map<Key, LegacyPerlinNoise> CACHE = new ConcurrentHashMap<>();

    static LegacyPerlinNoise get(long seed, int octaves) {
        // Soft cap — if the cache grows past 256 entries, just clear it.
        if (CACHE.size() > 256) CACHE.clear();
        // computeIfAbsent builds at most one instance per key while it stays in the map.
        return CACHE.computeIfAbsent(new Key(seed, octaves),
                k -> new LegacyPerlinNoise(new WorldgenRandom(new LegacyRandomSource(k.seed())), k.octaves()));
    }
}
