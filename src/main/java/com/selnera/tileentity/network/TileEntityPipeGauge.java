package com.selnera.tileentity.network;

import com.selnera.api.fluidmk2.DuctData;
import com.selnera.api.fluidmk2.FluidGraph;
import com.selnera.tileentity.ModFluidNetBlockEntities;
import com.selnera.uninos.graph.NodeNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A duct that measures how much fluid its network moves: per tick, and summed over the last full
 * second.
 */
public class TileEntityPipeGauge extends TileEntityFluidDuctVariant {

	/** Fluid moved in the last tick. */
	public long deltaTick;
	/** Fluid moved over the last complete second. */
	public long deltaSecond;
	private long accumulated;

	public TileEntityPipeGauge(BlockPos pos, BlockState state) {
		super(ModFluidNetBlockEntities.GAUGE.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPipeGauge te) {
		if(!(level instanceof ServerLevel server)) return;
		NodeNetwork<DuctData> net = FluidGraph.get(server).networkAt(pos.asLong());
		if(net == null) return;
		te.deltaTick = net.tracker;
		if(level.getGameTime() % 20 == 0) {
			te.deltaSecond = te.accumulated;
			te.accumulated = 0;
		}
		te.accumulated += te.deltaTick;
	}
}
