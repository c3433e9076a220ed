/*
 * Places a chlorine geyser block in the ground just below the feature origin.
 */
package com.selnera.world.feature;

import com.selnera.blocks.ModTerrainBlocks;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** A chlorine geyser: the vent is set into solid ground under the origin. */
public class Geyser extends Feature<NoneFeatureConfiguration> {

	public Geyser(Codec<NoneFeatureConfiguration> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
		WorldGenLevel level = ctx.level();
		BlockPos vent = ctx.origin().below();
		// The vent block must render as solid and the origin above it must be empty, so the vent
		// opens into an empty block. Otherwise nothing is placed and false is returned.
		if (!level.getBlockState(vent).isSolidRender() || !level.isEmptyBlock(ctx.origin())) return false;
		level.setBlock(vent, ModTerrainBlocks.geysir_chlorine.get().defaultBlockState(), 2);
		return true;
	}
}
