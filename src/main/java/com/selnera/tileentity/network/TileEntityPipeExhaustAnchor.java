/*
 * Anchors an exhaust pipe line: it reports the exhaust network type, tags its node with the shared
 * any-smoke duct data, accepts smoke only on its open side, and returns zero for any other
 * pipeline tile.
 */
package com.selnera.tileentity.network;

import com.selnera.api.fluidmk2.DuctData;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModFluidNetBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityPipeExhaustAnchor extends TileEntityFluidPipeAnchor {

	public TileEntityPipeExhaustAnchor(BlockPos pos, BlockState state) {
		super(ModFluidNetBlockEntities.ANCHOR_EXHAUST.get(), pos, state);
	}

	@Override
	public NetworkType getNetworkType() {
		return NetworkType.EXHAUST;
	}

	@Override
	protected DuctData ductData() {
		// Fixed tag, so the node does not depend on a stored fluid type.
		return DuctData.SMOKE_ANY;
	}

	// Exhaust anchors carry any smoke type, so the fluid type can't be changed.
	@Override
	public void setFluidType(FluidType type) {
	}

	@Override
	public boolean canConnect(FluidType type, ForgeDirection dir) {
		return dir == openSide() && DuctData.isSmoke(type);
	}

	/**
	 * Returns 0 for every neighbour, whatever its type.
	 */
	@Override
	public int canConnect(TileEntityPipelineBase other) {
		return 0;
	}
}
