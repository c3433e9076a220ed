package com.selnera.tileentity.network;

import com.selnera.api.energymk2.CableData;
import com.selnera.api.energymk2.PowerGraph;
import com.selnera.tileentity.ModEnergyNetBlockEntities;
import com.selnera.uninos.graph.NodeNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A cable that measures how much power its network moves: per tick, and summed over the last
 * full second.
 */
public class TileEntityCableGauge extends TileEntityCableClassic {

	/** Power moved in the last tick. */
	public long deltaTick;
	/** Power moved over the last complete second. */
	public long deltaSecond;
	private long accumulated;

	public TileEntityCableGauge(BlockPos pos, BlockState state) {
		super(ModEnergyNetBlockEntities.CABLE_GAUGE.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCableGauge te) {
		if(!(level instanceof ServerLevel server)) return;
		NodeNetwork<CableData> net = PowerGraph.get(server).networkAt(pos.asLong());
		if(net == null) return;
		te.deltaTick = net.tracker;
		if(level.getGameTime() % 20 == 0) {
			te.deltaSecond = te.accumulated;
			te.accumulated = 0;
		}
		te.accumulated += te.deltaTick;
	}
}
