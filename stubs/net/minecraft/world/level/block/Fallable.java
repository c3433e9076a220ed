// Stand-in for Minecraft: net.minecraft.world.level.block.Fallable, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface Fallable {
    default void onLand(Level level, BlockPos pos, BlockState state, BlockState replaced, net.minecraft.world.entity.item.FallingBlockEntity entity) {}
    default void onBrokenAfterFall(Level level, BlockPos pos, net.minecraft.world.entity.item.FallingBlockEntity entity) {}
}
