/*
 * Taint spreads on random ticks into one cell of the 3x3x3 cube around it. It turns a breakable,
 * solid-rendering block there into taint one TAINTAGE lower, so a strain dies out after at most
 * its starting count of steps. Living entities stepping on it catch the taint effect on the
 * server.
 */
package com.selnera.blocks.bomb;

import com.selnera.potion.ModEffects;

import dev.golem.core.world.Effects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Taint: on each random tick it eats into a solid block near it, one step weaker than itself,
 * until the strain dies out at {@link #TAINTAGE} 0. Creatures standing on it catch the taint.
 */
public class BlockTaint extends Block {

    /** How many more times the strain can spread. */
    public static final IntegerProperty TAINTAGE = IntegerProperty.create("taintage", 0, 15);

    public BlockTaint(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(TAINTAGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TAINTAGE);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // At 0 the block stops ticking altogether, so the default state set in the constructor
        // never spreads.
        return state.getValue(TAINTAGE) > 0;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.getValue(TAINTAGE);
        if (age <= 0) return;
        // Each axis gets -1, 0 or +1, so the offset can land on this very block, which the
        // is(this) test below then rejects.
        BlockPos target = pos.offset(random.nextInt(3) - 1, random.nextInt(3) - 1, random.nextInt(3) - 1);
        BlockState victim = level.getBlockState(target);
        if (victim.isAir() || victim.is(this) || victim.getDestroySpeed(level, target) < 0 || !victim.isSolidRender()) return;
        // Example: taint at TAINTAGE 3 makes taint at 2, then 1, then 0, which no longer ticks.
        // UPDATE_CLIENTS sends the change without notifying neighbours.
        level.setBlock(target, defaultBlockState().setValue(TAINTAGE, age - 1), Block.UPDATE_CLIENTS);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (!level.isClientSide() && entity instanceof LivingEntity living) {
            Effects.addRegistered(living, ModEffects.TAINT.get(), 100, 0);
        }
    }
}
