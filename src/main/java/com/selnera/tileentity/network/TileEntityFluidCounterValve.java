package com.selnera.tileentity.network;

import com.selnera.api.fluidmk2.DuctData;
import com.selnera.api.fluidmk2.FluidGraph;
import com.selnera.tileentity.ModFluidNetBlockEntities;
import com.selnera.uninos.graph.NodeNetwork;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A valve that counts the fluid its network moves while it is open. */
public class TileEntityFluidCounterValve extends TileEntityFluidValve {

	private long counter;
	/** The redstone signal last seen, so that only a change of it turns the valve. */
	private boolean powered;

	public TileEntityFluidCounterValve(BlockPos pos, BlockState state) {
		super(ModFluidNetBlockEntities.COUNTER_VALVE.get(), pos, state);
	}

	public long getCounter() {
		return counter;
	}

	public void resetCounter() {
		counter = 0;
		setChanged();
	}

	/** Records the redstone signal; true when it changed. */
	public boolean setPowered(boolean powered) {
		if(this.powered == powered) return false;
		this.powered = powered;
		setChanged();
		return true;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFluidCounterValve te) {
		if(!(level instanceof ServerLevel server) || !te.isOpen()) return;
		NodeNetwork<DuctData> net = FluidGraph.get(server).networkAt(pos.asLong());
		if(net != null && net.tracker > 0) {
			te.counter += net.tracker;
			te.setChanged();
		}
	}

	@Override
	protected void saveData(DataOut output) {
		super.saveData(output);
		output.putLong("counter", counter);
		output.putBoolean("powered", powered);
	}

	@Override
	protected void loadData(DataIn input) {
		super.loadData(input);
		counter = input.getLongOr("counter", 0L);
		powered = input.getBooleanOr("powered", false);
	}
}
