package com.selnera.world.ore;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * The server's value of one worldgen option (an ore toggle, spawn rate or frequency), keyed like
 * the entries of {@link com.selnera.world.gen.WorldgenKeys}.
 */
public record OreGenerationProfile(String key, int value) {

	public static final Codec<OreGenerationProfile> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.STRING.fieldOf("key").forGetter(OreGenerationProfile::key),
			Codec.INT.fieldOf("value").forGetter(OreGenerationProfile::value)
	).apply(i, OreGenerationProfile::new));
}
