package com.selnera.blocks.generic;

import com.selnera.saveddata.TomSaveData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Dirt scorched by the impact. Once the impact fires have burnt out, random ticks turn it back
 * into ordinary dirt wherever it lies open to the sky.
 */
public class BlockImpactDirt extends Block {

    public BlockImpactDirt(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (TomSaveData.get(level).fire > 0F) return;
        if (level.canSeeSky(pos.above())) {
            level.setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        }
    }
}
