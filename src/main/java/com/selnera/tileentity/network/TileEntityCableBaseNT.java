/*
 * Implements an energy conductor cable block entity with no state of its own. Removal drops its
 * power-graph cells at its position, and it reports itself loaded until removed.
 */
package com.selnera.tileentity.network;

import com.selnera.api.energymk2.IEnergyConductorMK2;
import com.selnera.api.energymk2.PowerGraph;
import com.selnera.api.tile.ILoadedTile;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityCableBaseNT extends BlockEntity implements IEnergyConductorMK2, ILoadedTile {

	public TileEntityCableBaseNT(BlockPos pos, BlockState state) {
		super(ModBlockEntities.RED_CABLE.get(), pos, state);
	}

	@Override
	public void setRemoved() {
		super.setRemoved();
		// This runs after super.setRemoved, so isRemoved is already true during the drop.
		PowerGraph.dropCells(this, getBlockPos());
	}

	@Override
	public boolean isLoaded() {
		return !this.isRemoved();
	}

}
