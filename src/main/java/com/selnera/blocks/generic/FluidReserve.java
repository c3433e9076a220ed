/*
 * Describes a block that holds a fluid reserve: its primary and optional secondary fluid, their
 * amounts, draining, settling and surface scarring. Lookups go through of, which asks the resolver
 * held by RESERVE_OF. The default resolver returns the block itself when it implements this
 * interface and null otherwise.
 */
package com.selnera.blocks.generic;

import com.selnera.registration.OverridePoint;
import com.selnera.util.RegistryUtil;
import com.selnera.world.feature.OilSurfaceScarring;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

public interface FluidReserve {
    OverridePoint<Resolver> RESERVE_OF =
            OverridePoint.of(RegistryUtil.id("fluid_reserve_of"), (block) -> {
                if (block instanceof FluidReserve fb) return fb;
                return null;
            });

    static @Nullable FluidReserve of(Block block) {
        // Returns null when the current resolver maps the block to no reserve.
        return RESERVE_OF.get().reserveOf(block);
    }

    Fluid primaryFluid();

    @Nullable Fluid secondaryFluid();

    int primaryAmount();

    /**
     * Takes a random source, so each call may return a different amount.
     */
    int secondaryAmount(RandomSource random);

    void drain(Level level, BlockPos pos, RandomSource random, double health);

    boolean requiresFracking();

    default void scarSurface(Level level, RandomSource random, int x, int z, int rad) {
        // Scars the surface around x, z with the given radius, always passing 10 as the final
        // argument.
        OilSurfaceScarring.generateOilSpot(level, random, x, z, rad, 10);
    }

    int blockFluidAmount();

    /**
     * Empty marker interface with no members.
     */
    interface Drained {}

    /**
     * Default does nothing.
     */
    default void settle(Level level, BlockPos pos, BlockState block) {}

    @FunctionalInterface
    interface Resolver {
        @Nullable FluidReserve reserveOf(Block block);
    }

}
