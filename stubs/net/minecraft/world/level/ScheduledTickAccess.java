// Stand-in for Minecraft: net.minecraft.world.level.ScheduledTickAccess, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public interface ScheduledTickAccess {
    void scheduleTick(BlockPos pos, Block block, int delay);

    void scheduleTick(BlockPos pos, Fluid fluid, int delay);

    boolean hasScheduledTick(BlockPos pos, Block block);

    default net.minecraft.world.ticks.LevelTickAccess<Block> getBlockTicks() { return this::hasScheduledTick; }
}
