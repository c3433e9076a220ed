package com.selnera.blocks.bomb;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Crystal virus: on each random tick it takes over one neighbouring block. Air, liquids and
 * unbreakable blocks stop it; a crystal pulsar next to it hardens it.
 */
public class CrystalVirus extends Block {

    public CrystalVirus(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockPos target = pos.relative(Direction.getRandom(random));
        BlockState victim = level.getBlockState(target);
        if (victim.isAir() || victim.is(this) || !victim.getFluidState().isEmpty() || victim.is(Blocks.BEDROCK)
                || victim.getDestroySpeed(level, target) < 0 || victim.is(BlockTags.WITHER_IMMUNE)) return;
        level.setBlock(target, defaultBlockState(), Block.UPDATE_ALL);
    }
}
