// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.BlockTickScheduler, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/** Schedules block and fluid ticks during a shape update. */
public final class BlockTickScheduler {
    private final ScheduledTickAccess ticks;

    BlockTickScheduler(ScheduledTickAccess ticks) { this.ticks = ticks; }

    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) { ticks.scheduleTick(pos, fluid, delay); }

    public void scheduleTick(BlockPos pos, Block block, int delay) { ticks.scheduleTick(pos, block, delay); }
}
