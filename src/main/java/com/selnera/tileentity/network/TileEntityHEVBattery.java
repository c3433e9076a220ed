/*
 * Block entity with no state or behaviour of its own beyond CompatBlockEntity, created under the
 * HEV_BATTERY registered block entity type.
 */
package com.selnera.tileentity.network;

import com.selnera.tileentity.ModEnergyNetBlockEntities;

import dev.golem.core.data.CompatBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityHEVBattery extends CompatBlockEntity {

	public TileEntityHEVBattery(BlockPos pos, BlockState state) {
		super(ModEnergyNetBlockEntities.HEV_BATTERY.get(), pos, state);
	}
}
