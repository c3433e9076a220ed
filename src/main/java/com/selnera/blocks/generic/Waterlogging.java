package com.selnera.blocks.generic;

import dev.golem.core.world.BlockTickScheduler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jspecify.annotations.Nullable;

/**
 * Shared {@code waterlogged} helpers for blocks: placement, fluid reporting and the water tick.
 * A block adds {@link #WATERLOGGED} to its state definition and delegates the matching hooks to the helpers below.
 */
public final class Waterlogging {

    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    private Waterlogging() {}

    /** {@code getStateForPlacement} helper: a {@code null} state stays {@code null} (no placement). */
    public static @Nullable BlockState place(@Nullable BlockState state, BlockPlaceContext context) {
        // A null state from the block's own placement logic means placement is refused, and that
        // result is passed on.
        return state == null ? null : place(state, context.getLevel(), context.getClickedPos());
    }

    /** Sets {@link #WATERLOGGED} to whether {@code pos} is currently in water. */
    public static BlockState place(BlockState state, LevelReader level, BlockPos pos) {
        // Only water counts: any other fluid at the position leaves the state dry.
        return state.setValue(WATERLOGGED, level.getFluidState(pos).getType() == Fluids.WATER);
    }

    /** Marks a dry state as waterlogged when the fluid at {@code pos} is water; otherwise returns it unchanged. */
    public static BlockState inWorld(BlockState state, LevelReader level, BlockPos pos) {
        // The property check lets this run on states without WATERLOGGED, and it only ever sets
        // the flag, never clears it.
        if (state.hasProperty(WATERLOGGED) && !state.getValue(WATERLOGGED) && level.getFluidState(pos).getType() == Fluids.WATER) {
            return state.setValue(WATERLOGGED, true);
        }
        return state;
    }

    /** {@code getFluidState} helper: source water when waterlogged, empty otherwise. */
    public static FluidState fluid(BlockState state) {
        // Unlike inWorld, this reads WATERLOGGED directly, so the state must have the property.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : Fluids.EMPTY.defaultFluidState();
    }

    /** Schedules a water fluid tick at {@code pos} when the block is waterlogged. */
    public static void tick(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos) {
        if (state.getValue(WATERLOGGED)) {
            // Scheduling the water tick is what lets the contained water flow into neighbouring
            // blocks.
            ticks.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
    }
}
