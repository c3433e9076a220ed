/*
 * Block entity for a tier battery, whose capacity comes from its MachineBatteryTier block.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.machine.MachineBatteryTier;
import com.selnera.tileentity.ModEnergyNetBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A tier battery: the tier block fixes the capacity. */
public class TileEntityBatteryTier extends TileEntityMachineBattery {

	public TileEntityBatteryTier(BlockPos pos, BlockState state) {
		// A state whose block is not a MachineBatteryTier falls back to a capacity of 1,000,000.
		super(ModEnergyNetBlockEntities.BATTERY_TIER.get(), pos, state,
				state.getBlock() instanceof MachineBatteryTier t ? t.maxPower : 1_000_000L);
	}
}
