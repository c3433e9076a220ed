/*
 * Each random tick either turns this block into waste earth or, if the space above is air, lights
 * a fire there. Any entity that is not fire-immune catches fire when it steps on it.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModFalloutBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Burning earth: it keeps a fire going on top of it and in time burns out into waste earth. */
public class BlockTerrainEarth extends Block {

    public BlockTerrainEarth(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // nextInt(10) gives one of ten values, so about one random tick in ten converts the block.
        // The other nine only try to place fire.
        if (random.nextInt(10) == 0) {
            level.setBlock(pos, ModFalloutBlocks.waste_earth.get().defaultBlockState(), Block.UPDATE_ALL);
        } else if (level.getBlockState(pos.above()).isAir()) {
            level.setBlock(pos.above(), Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Each stepOn call resets the entity's burn to three seconds. Fire-immune entities are
        // skipped.
        if (!entity.fireImmune()) entity.igniteForSeconds(3.0F);
    }
}
