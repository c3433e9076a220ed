/*
 * Weighs an hbm block by its hardness relative to an iron block, capping hard or unbreakable
 * blocks and flooring soft ones; other namespaces get NaN.
 */
package com.selnera.compat.sable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Blocks;

final class BlockMasses {

    static final float MAX_HARDNESS = 50f;

    static final double MIN_MASS = 1 / 16d;

    private BlockMasses() {}

    static double inIronBlocks(net.minecraft.world.level.block.Block block) {
        if (!"hbm".equals(BuiltInRegistries.BLOCK.getKey(block).getNamespace())) {
            return Double.NaN;
        }
        // Example: a block half as hard as iron weighs 0.5, while hardness 0 is raised to
        // MIN_MASS, 0.0625.
        return Math.max(MIN_MASS, cappedHardness(block) / hardness(Blocks.IRON_BLOCK));
    }

    private static float cappedHardness(net.minecraft.world.level.block.Block block) {
        float hardness = hardness(block);
        // Negative hardness marks an unbreakable block, so it counts as the cap.
        return hardness < 0f ? MAX_HARDNESS : Math.min(hardness, MAX_HARDNESS);
    }

    private static float hardness(net.minecraft.world.level.block.Block block) {
        return block.defaultBlockState().getDestroySpeed(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
    }
}
