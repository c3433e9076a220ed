package com.selnera.blockentity.machine.oil;

import com.selnera.blocks.ModBlocks;
import com.selnera.data.DataGroups;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** What one pump swing draws from a deposit: oil, gas, and an optional chance to
 * deplete the deposit. */
record DepositYield(
        DataGroups.Param<Integer> oil,
        DataGroups.Param<Integer> gasMin,
        DataGroups.Param<Integer> gasMax,
        DataGroups.@Nullable Param<Double> drainChance) {

    /** @param deposit the deposit block, replaced by an empty one when drained. */
    void pump(Level level, BlockPos deposit, FluidTankNTM oilTank, FluidTankNTM gasTank) {
        RandomSource random = level.getRandom();
        // Widened to long so the sum cannot overflow int before setFill sees it.
        oilTank.setFill((long) oilTank.getFill() + oil.get());
        int min = gasMin.get();
        // Gas is uniform over gasMin to gasMax inclusive; the +1 makes gasMax reachable. For 50 to
        // 100 it draws 0 to 50 and adds 50. gasMax must not be below gasMin.
        gasTank.setFill((long) gasTank.getFill() + min + random.nextInt(gasMax.get() - min + 1));
        // A null chance means the deposit never empties.
        if (drainChance != null && random.nextDouble() < drainChance.get()) {
            // Flag 3 sends the block update and notifies clients.
            level.setBlock(deposit, ModBlocks.ORE_OIL_EMPTY.get().defaultBlockState(), 3);
        }
    }
}
