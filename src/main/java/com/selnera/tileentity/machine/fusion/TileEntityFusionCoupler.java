/*
 * Each server tick, finds the multiblock core at the node this coupler faces and remembers it when
 * it is a live torus. Klystrons facing the coupler reach that torus through linkedTorus.
 */
package com.selnera.tileentity.machine.fusion;

import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A coupler extends a torus node: the parts facing it reach the torus it faces itself. */
public class TileEntityFusionCoupler extends BlockEntity {

	/**
	 * Refreshed every server tick and never saved, so it is empty until the first tick after
	 * loading.
	 */
	private TileEntityFusionTorus linked;

	public TileEntityFusionCoupler(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FUSION_COUPLER.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFusionCoupler te) {
		BlockEntity be = MultiblockSurface.coreEntity(level, FusionNodes.node(level, pos, FusionNodes.facing(state)));
		te.linked = be instanceof TileEntityFusionTorus torus && !torus.isRemoved() ? torus : null;
	}

	/**
	 * Checks for removal again, because the torus can be removed between this coupler's ticks.
	 */
	public TileEntityFusionTorus linkedTorus() {
		return linked != null && !linked.isRemoved() ? linked : null;
	}
}
