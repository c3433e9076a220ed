package com.selnera.world;

import java.nio.charset.StandardCharsets;

import net.minecraft.resources.Identifier;

/** Stable 64-bit hashes for naming the random streams of world generation. */
public final class WorldgenHash {

	private WorldgenHash() {}

	/** The FNV-1a hash of the identifier's text, the same in every run. */
	public static long identifier(Identifier id) {
		long hash = 0xcbf29ce484222325L;
		for (byte b : id.toString().getBytes(StandardCharsets.UTF_8)) {
			hash ^= b & 0xFF;
			hash *= 0x100000001b3L;
		}
		return hash;
	}

	/** Mixes two values into one well-spread value (the SplitMix64 finaliser over their sum). */
	public static long mix(long a, long b) {
		long z = a + 0x9E3779B97F4A7C15L * (b + 1);
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		return z ^ (z >>> 31);
	}
}
