/*
 * Turns every upright oak log in the single column at the origin into a pink log, but only when
 * dungeon generation is enabled for the level, and reports whether any block changed.
 */
package com.selnera.world.feature;

import com.selnera.blocks.ModDecoCrateBlocks;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Scans the whole column at the origin and turns every upright oak log into a pink log.
 */
public class PinkTreeFeature extends Feature<NoneFeatureConfiguration> {

    public PinkTreeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        // When dungeons are disabled, nothing is scanned and placement reports failure.
        if (!DungeonBlockFeature.dungeonsEnabled(level)) {
            return false;
        }
        BlockPos origin = context.origin();
        BlockState pink = ModDecoCrateBlocks.pink_log.get().defaultBlockState();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean done = false;
        // Scans from the level's minimum height up to, but not including, getMaxY.
        for (int y = level.getMinY(); y < level.getMaxY(); y++) {
            pos.set(origin.getX(), y, origin.getZ());
            BlockState state = level.getBlockState(pos);
            // Only logs on the Y axis qualify, so sideways oak logs in the column are left
            // unchanged.
            if (state.is(Blocks.OAK_LOG) && state.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.Y) {
                level.setBlock(pos, pink, 2);
                done = true;
            }
        }
        // Stays false if the column had no upright oak log.
        return done;
    }
}
