package com.selnera.blocks.generic;

import com.selnera.blocks.fluid.ModWorldFluids;

import dev.golem.core.fluid.FluidBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Mud: a thick fluid that holds whatever wades into it as a cobweb would. */
public class BlockMud extends FluidBlock {

    public BlockMud(BlockBehaviour.Properties properties) {
        super(properties, ModWorldFluids.MUD);
    }

    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        ModWorldFluids.setInWeb(entity, state);
    }
}
