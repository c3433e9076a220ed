/*
 * Fluid block that deals 10000 acid damage on the server to any entity inside it. After each flow
 * step and each neighbour change, it clears every adjacent block that is neither air nor this acid
 * by setting it to air. It refuses to displace or flow into positions that hold a liquid.
 */
package com.selnera.blocks.fluid;

import com.selnera.lib.ModDamageSources;

import dev.golem.core.fluid.FluidBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Dissolving acid: lethal on contact, converts adjacent non-acid blocks to air. */
public class BlockAcid extends FluidBlock {

    public BlockAcid(BlockBehaviour.Properties properties) {
        super(properties, ModWorldFluids.ACID);
    }

    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Runs on both sides before the damage check, passing this block's state.
        ModWorldFluids.setInWeb(entity, state);
        if (!level.isClientSide())
            entity.hurt(ModDamageSources.source(level, ModDamageSources.ACID), 10000.0F);
    }

    protected void afterFlow(ServerLevel level, BlockPos pos, RandomSource random) {
        // Reacting after each flow step means newly spread acid dissolves its surroundings right
        // away.
        react(level, pos);
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock, boolean movedByPiston) {
        // The superclass runs first so normal fluid neighbour handling still happens before
        // dissolving.
        super.onNeighborChanged(state, level, pos, neighbourBlock, movedByPiston);
        if (!level.isClientSide()) react(level, pos);
    }

    /** Dissolve any directly adjacent non-air, non-acid block to air. */
    private void react(Level level, BlockPos pos) {
        // Checks all six faces, including above and below.
        for (Direction dir : Direction.values()) {
            BlockPos at = pos.relative(dir);
            BlockState there = level.getBlockState(at);
            // Skipping its own blocks keeps the acid body intact, and skipping air avoids needless
            // block updates.
            if (there.is(this) || there.isAir()) continue;
            // UPDATE_ALL notifies neighbours, which can trigger onNeighborChanged in other acid
            // blocks and spread the dissolving.
            level.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    // acid never displaces other liquids
    @Override
    protected boolean canDisplace(BlockGetter level, BlockPos pos) {
        // A liquid position is rejected before the superclass check runs.
        return !isLiquid(level.getBlockState(pos)) && super.canDisplace(level, pos);
    }

    @Override
    protected boolean displaceIfPossible(Level level, BlockPos pos) {
        // Applies the same liquid rule when the displacement is actually carried out.
        return !isLiquid(level.getBlockState(pos)) && super.displaceIfPossible(level, pos);
    }
}
