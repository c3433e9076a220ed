/*
 * Turns freshly generated surface into post-impact ground, one chunk per call, only once the
 * published save data records an impact. Each column's top block is checked. Grass and dirt become
 * dead dirt, sometimes with fire above while the fire level is positive, and leaves or short grass
 * are cleared to air.
 */
package com.selnera.world.feature;

import com.selnera.blocks.ModBlocks;
import com.selnera.saveddata.TomSaveData;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * New land generated after the moonstone struck looks struck too: grass is dead, leaves are gone,
 * and while the fires still burn a few of them are lit on the surface.
 */
public class ImpactAftermathFeature extends Feature<NoneFeatureConfiguration> {

	public ImpactAftermathFeature(Codec<NoneFeatureConfiguration> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
		WorldGenLevel level = ctx.level();
		TomSaveData data = TomSaveData.published(level.getLevel());
		// With no published data or no impact yet, the method returns false and changes nothing,
		// so the terrain stays as generated.
		if (data == null || !data.impact) return false;
		RandomSource rand = ctx.random();
		// Masking with ~15 snaps the origin to its chunk's minimum corner, so x 37 becomes 32 and
		// the loops cover exactly that 16 x 16 chunk.
		int chunkX = ctx.origin().getX() & ~15;
		int chunkZ = ctx.origin().getZ() & ~15;
		for (int x = chunkX; x < chunkX + 16; x++) {
			for (int z = chunkZ; z < chunkZ + 16; z++) {
				// The worldgen surface heightmap gives the first free y above a column, so one
				// below it is the topmost block, plant or solid.
				BlockPos top = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1, z);
				BlockState state = level.getBlockState(top);
				if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT)) {
					level.setBlock(top, ModBlocks.DIRT_DEAD.get().defaultBlockState(), 2);
					// The fire chance per column is data.fire times 0.05: a fire level of 4 gives
					// 0.2, and a level of 20 or more lights every converted column.
					if (data.fire > 0 && rand.nextFloat() < data.fire * 0.05F) level.setBlock(top.above(), Blocks.FIRE.defaultBlockState(), 2);
				} else if (state.is(net.minecraft.tags.BlockTags.LEAVES) || state.is(Blocks.SHORT_GRASS)) {
					level.setBlock(top, Blocks.AIR.defaultBlockState(), 2);
				}
			}
		}
		return true;
	}
}
