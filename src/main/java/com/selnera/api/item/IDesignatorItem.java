package com.selnera.api.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Implement on items that hold coordinate data
 */
public interface IDesignatorItem {
	
	/** Returns whether the given item is ready to be used (i.e. is the laser designator powered or does the raw designator have an active target) */
	public boolean isReady(Level level, ItemStack item, BlockPos pos);

	/** Returns the actual coords calculated by the item's target */
	public Vec3 getCoords(Level level, ItemStack item, BlockPos pos);
}
