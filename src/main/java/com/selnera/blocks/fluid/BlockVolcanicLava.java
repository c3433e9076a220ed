package com.selnera.blocks.fluid;

import dev.golem.core.fluid.FluidBlock;
import dev.golem.core.fluid.WorldFluids;
import dev.golem.core.world.Effects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Volcanic lava: it sets alight what wades into it, turns what it flows against (water to stone,
 * wood and leaves to fire), and cools into basalt, faster the more basalt and the less lava is
 * around it.
 */
public class BlockVolcanicLava extends FluidBlock {

    public BlockVolcanicLava(BlockBehaviour.Properties properties) {
        this(properties, ModWorldFluids.VOLCANIC_LAVA);
    }

    public BlockVolcanicLava(BlockBehaviour.Properties properties, WorldFluids.Handle fluid) {
        super(properties, fluid);
    }

    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        Effects.ignite(entity, 10);
    }

    @Override
    protected void afterFlow(ServerLevel level, BlockPos pos, RandomSource random) {
        int lava = 0, basalt = 0;
        Block cooled = getBasaltForCheck();
        for (Direction dir : Direction.values()) {
            BlockPos next = pos.relative(dir);
            BlockState neighbour = level.getBlockState(next);
            if (neighbour.is(this)) lava++;
            else if (neighbour.is(cooled)) basalt++;
            BlockState reaction = getReaction(level, next);
            if (reaction != null) level.setBlock(next, reaction, Block.UPDATE_ALL);
        }
        // Lava hemmed in by cooled rock sets quickly; lava in a pool of lava stays liquid.
        if (random.nextInt(10 + lava * 10) < 1 + basalt) onSolidify(level, pos, lava, basalt, random);
    }

    /** The lava at {@code pos} sets, with {@code lavaCount} lava and {@code basaltCount} cooled neighbours. */
    protected void onSolidify(ServerLevel level, BlockPos pos, int lavaCount, int basaltCount, RandomSource rand) {
        level.setBlock(pos, Blocks.BASALT.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** The block this lava cools into, counted around it to judge how fast it sets. */
    protected Block getBasaltForCheck() {
        return Blocks.BASALT;
    }

    /** What the block at {@code pos} becomes when this lava flows against it, or null if nothing. */
    protected @Nullable BlockState getReaction(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.liquid() && state.getFluidState().is(FluidTags.WATER)) return Blocks.STONE.defaultBlockState();
        if (state.is(BlockTags.LOGS) || state.is(BlockTags.PLANKS) || state.is(BlockTags.LEAVES)) return Blocks.FIRE.defaultBlockState();
        return null;
    }
}
