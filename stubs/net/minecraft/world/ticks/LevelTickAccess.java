// Stand-in for Minecraft: net.minecraft.world.ticks.LevelTickAccess, which no registry serves. Only what the mod calls.
package net.minecraft.world.ticks;

import net.minecraft.core.BlockPos;

public interface LevelTickAccess<T> {
    boolean hasScheduledTick(BlockPos pos, T type);
}
