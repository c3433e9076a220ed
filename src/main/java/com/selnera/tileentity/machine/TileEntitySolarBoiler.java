/*
 * Turns water into steam using heat that mirrors deposit through addHeat. Each server tick first
 * adds the gathered heatInput to heat, capped at MAX_HEAT. It then boils as many mB as heat, water
 * and free steam space all allow, and keeps 90% of the heat left over. Finally it exchanges fluids
 * through one port above and one below the block.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Solar tower boiler: the mirrors aimed at it add heat, 50 heat boils one mB of water into
 * 100 mB of steam. Water comes in from below, steam leaves from the top.
 */
public class TileEntitySolarBoiler extends TileEntityLoadedBase implements IFluidStandardTransceiverMK2 {

	/**
	 * Cap on stored heat; heat beyond it in one tick is lost.
	 */
	public static final int MAX_HEAT = 320_000;
	public static final int HEAT_PER_MB = 50;

	public final FluidTankNTM water = new FluidTankNTM(Fluids.WATER, 16_000);
	public final FluidTankNTM steam = new FluidTankNTM(Fluids.STEAM, 1_600_000);
	/** Heat gathered this tick from the mirrors. */
	public int heatInput;
	/**
	 * Stored heat, kept between ticks and saved, but losing 10% each tick.
	 */
	public int heat;
	private TilePort.PortDef[] cachedPorts;

	public TileEntitySolarBoiler(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_SOLAR_BOILER.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntitySolarBoiler te) {
		te.heat = Math.min(MAX_HEAT, te.heat + te.heatInput);
		te.heatInput = 0;
		// For example, 10,000 heat, 150 mB of water and room for 1,000,000 mB of steam boil
		// min(200, 150, 10,000) = 150 mB. That uses 7,500 heat and makes 15,000 mB of steam.
		int process = Math.min(te.heat / HEAT_PER_MB, te.water.getFill());
		process = Math.min(process, (te.steam.getMaxFill() - te.steam.getFill()) / 100);
		if(process > 0) {
			te.water.setFill(te.water.getFill() - process);
			te.steam.setFill(te.steam.getFill() + process * 100);
			te.heat -= process * HEAT_PER_MB;
		}
		// The decay comes after boiling, so the 2,500 heat left in the example drops to 2,250.
		// Truncation turns a heat of 1 into 0.
		te.heat = (int) (te.heat * 0.9);
		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();
		te.networkPackNT(25);
	}

	/** Called by a mirror that reflects onto this boiler. */
	public void addHeat(int amount) {
		// Several mirrors may call this in one tick; the amounts add up until serverTick takes
		// them.
		heatInput += amount;
	}

	private TilePort.PortDef[] getPorts() {
		// The ports are built once from the block position: one three blocks above facing up, and
		// one directly below facing down.
		if(cachedPorts == null) {
			int x = worldPosition.getX();
			int y = worldPosition.getY();
			int z = worldPosition.getZ();
			cachedPorts = new TilePort.PortDef[] {
				TilePort.PortDef.make(x, y + 3, z, ForgeDirection.UP),
				TilePort.PortDef.make(x, y - 1, z, ForgeDirection.DOWN)
			};
		}
		return cachedPorts;
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {steam}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {water}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {water, steam}; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		water.serialize(buf);
		steam.serialize(buf);
		buf.writeInt(heat);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		water.deserialize(buf);
		steam.deserialize(buf);
		heat = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		water.writeToNBT(out, "water");
		steam.writeToNBT(out, "steam");
		out.putInt("heat", heat);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		water.readFromNBT(in, "water");
		steam.readFromNBT(in, "steam");
		heat = in.getIntOr("heat", 0);
	}
}
