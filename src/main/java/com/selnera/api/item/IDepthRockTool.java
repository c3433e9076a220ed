package com.selnera.api.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * For items that are designed to break depth rock, such as drills.
 */
public interface IDepthRockTool {

	/**
	 * Whether this tool can break the given depth rock block
	 * @param level the level the breaking happens in
	 * @param player the drill holder
	 * @param item the stack of the tool used
	 * @param state block state
	 * @param pos the block tried to break
	 * @return whether this tool can break the intended block/blocks
	 */
	public boolean canBreakRock(Level level, Player player, ItemStack item, BlockState state, BlockPos pos);
}
