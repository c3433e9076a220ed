/*
 * Each server tick, the emitter refreshes its ports and clears its readouts. Only when it is
 * switched on and holds at least 20 mB of cryogel does it spend that coolant, take watts percent
 * of its power buffer, and trace its beam. The amount is handed to a core or a tungsten crate if
 * the beam hits one; it is taken from the buffer whether or not anything is hit. prev and beam
 * carry this tick's output and beam length to the client through networkPackNT.
 */
package com.selnera.tileentity.machine.dfc;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.inventory.container.ContainerCoreEmitter;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.machine.storage.TileEntityCrateTungsten;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * DFC emitter: while switched on it fires the set share (watts, in percent) of its power buffer
 * down its beam each tick, cooled by 20 mB of cryogel. Whatever the beam hits takes the energy: the
 * core, or a tungsten crate that turns it into heat.
 */
public class TileEntityCoreEmitter extends TileEntityCoreComponent implements IEnergyReceiverMK2, IFluidStandardReceiverMK2, MenuProvider {

	/**
	 * Buffer cap reported through getMaxPower.
	 */
	public static final long MAX_POWER = 1_000_000_000L;

	public long power;
	/**
	 * Percent of the buffer fired each tick; setWatts keeps it between 1 and 100, and loadData
	 * defaults it to 1.
	 */
	public int watts = 1;
	public boolean isOn;

	public TileEntityCoreEmitter(BlockPos pos, BlockState state) {
		super(ModBlockEntities.DFC_EMITTER.get(), pos, state, 0, new FluidTankNTM(Fluids.CRYOGEL, 64_000));
	}

	@Override public String getDefaultName() { return "container.dfcEmitter"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCoreEmitter te) {
		te.setupAllPorts(te.getPorts());
		te.updatePortPIFIFO();
		te.prev = 0;
		// Reset here so an emitter that is off or out of coolant shows no beam; trace sets it
		// again when it fires.
		te.beam = 0;
		if(te.isOn && te.tanks[0].getFill() >= 20) {
			te.tanks[0].setFill(te.tanks[0].getFill() - 20);
			// Integer percent of the buffer, rounded down: 1,000,000 HE at watts 25 gives 250,000
			// out and leaves 750,000. Below 100 HE at watts 1, the output is 0. At most
			// 1,000,000,000 × 100, which fits in a long.
			long out = te.power * te.watts / 100;
			te.power -= out;
			te.prev = out;
			BlockEntity hit = te.trace();
			if(hit instanceof TileEntityCore core) core.addJoules(out);
			else if(hit instanceof TileEntityCrateTungsten crate) crate.addJoules(out);
		}
		te.networkPackNT();
	}

	public void toggle() {
		isOn = !isOn;
		setChanged();
	}

	public void setWatts(int watts) {
		// Clamps the value, so 0 becomes 1 and 250 becomes 100.
		this.watts = Math.max(1, Math.min(100, watts));
		setChanged();
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }
	@Override public FluidTankNTM[] getReceivingTanks() { return tanks; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCoreEmitter(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeInt(watts);
		buf.writeBoolean(isOn);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		watts = buf.readInt();
		isOn = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
		out.putInt("watts", watts);
		out.putBoolean("isOn", isOn);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		watts = in.getIntOr("watts", 1);
		isOn = in.getBooleanOr("isOn", false);
	}
}
