package com.selnera.world.feature;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

/** An ore vein in the old shape: a string of blobs through the origin, of the configured size and targets. */
public class LegacyOreFeature extends Feature<OreConfiguration> {

	public LegacyOreFeature(Codec<OreConfiguration> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeaturePlaceContext<OreConfiguration> ctx) {
		return OreVeinPlacer.placeVein(ctx.level(), ctx.random(), ctx.origin(), ctx.config().size, ctx.config().targetStates) > 0;
	}
}
