/*
 * Turns exposed netherrack in a short vertical column into the configured crust block and counts
 * the replacements; the feature succeeds only if at least one block changed. scan is public and
 * static, so it can run on any column without a placement context.
 */
package com.selnera.world.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.BlockStateConfiguration;

/** Replaces exposed netherrack in a column with the configured crust state. */
public class CrustColumnFeature extends Feature<BlockStateConfiguration> {
    public CrustColumnFeature(Codec<BlockStateConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<BlockStateConfiguration> ctx) {
        // A column with no exposed netherrack returns false.
        return scan(ctx.level(), ctx.origin(), ctx.config().state) > 0;
    }

    /** Scans from five blocks below {@code top} up to {@code top}, replacing netherrack with air above it. */
    public static int scan(WorldGenLevel level, BlockPos top, BlockState crust) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        int placed = 0;
        // Six positions: for top y = 64 the loop checks y = 59 through 64.
        for (int y = top.getY() - 5; y <= top.getY(); ++y) {
            // Positions outside the level's height limits are skipped.
            if (y < level.getMinY() || y >= level.getMaxY()) continue;
            mutable.set(top.getX(), y, top.getZ());
            // Only netherrack whose block directly above is air is replaced.
            if (level.getBlockState(mutable).is(Blocks.NETHERRACK)
                    && level.getBlockState(mutable.above()).isAir()) {
                // Flag 2 sends the change to clients and 16 suppresses neighbour shape updates.
                level.setBlock(mutable, crust, 2 | 16);
                ++placed;
            }
        }
        return placed;
    }
}
