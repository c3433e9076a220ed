/*
 * Turns water into heavy water on the server, trading 50 mB of water for 1 mB of heavy water per
 * operation. Tank 0 holds water and is only exposed as a receiving tank; tank 1 holds heavy water
 * and is only exposed as a sending tank. Each server tick refreshes the ports around the block,
 * runs the conversion, then syncs to clients. Power and both tanks are written to the network
 * buffer and to save data in the same order they are read back.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Deuterium extractor: pulls heavy water out of water, 50 mB of water to 1 mB of heavy water, for
 * 1,000 HE a tick.
 */
public class TileEntityDeuteriumExtractor extends TileEntityLoadedBase implements IEnergyReceiverMK2, IFluidStandardTransceiverMK2 {

	public static final int CONSUMPTION = 1_000;
	public static final int WATER_PER_OP = 50;

	public final FluidTankNTM[] tanks;
	public long power;
	protected final long maxPower;

	protected TilePort.PortDef[] cachedPorts;

	public TileEntityDeuteriumExtractor(BlockPos pos, BlockState state) {
		// Default sizes: 1,000 mB of water, 100 mB of heavy water and 10,000 stored power; the
		// protected constructor lets other block types pick their own sizes.
		this(ModBlockEntities.MACHINE_DEUTERIUM_EXTRACTOR.get(), pos, state, 1_000, 100, 10_000L);
	}

	protected TileEntityDeuteriumExtractor(BlockEntityType<?> type, BlockPos pos, BlockState state, int water, int heavyWater, long maxPower) {
		super(type, pos, state);
		this.tanks = new FluidTankNTM[] {new FluidTankNTM(Fluids.WATER, water), new FluidTankNTM(Fluids.HEAVYWATER, heavyWater)};
		this.maxPower = maxPower;
	}

	public String getDefaultName() {
		return "block.hbm.machine_deuterium_extractor";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityDeuteriumExtractor te) {
		te.setupAllPorts(te.getPorts());
		te.updatePortPIFIFO();
		// Operations are limited by whole 50 mB batches of water and by free heavy-water space;
		// 1,000 mB of water and an empty 100 mB tank give min(20, 100) = 20.
		int ops = Math.min(te.tanks[0].getFill() / WATER_PER_OP, te.tanks[1].getMaxFill() - te.tanks[1].getFill());
		if(ops > 0 && te.power >= CONSUMPTION) {
			// Caps each tick at maxFill / 50 / 20 + 1, which is 2 for the default 1,000 mB tank,
			// so one tick moves at most 100 mB of water and 2 mB of heavy water for a flat 1,000
			// power.
			ops = Math.min(ops, te.tanks[0].getMaxFill() / WATER_PER_OP / 20 + 1);
			te.tanks[0].setFill(te.tanks[0].getFill() - ops * WATER_PER_OP);
			te.tanks[1].setFill(te.tanks[1].getFill() + ops);
			te.power -= CONSUMPTION;
		}
		te.networkPackNT();
	}

	public TilePort.PortDef[] getPorts() {
		// The port layout is computed once from the block position and reused on every later tick.
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return maxPower; }
	/**
	 * Each call builds a new one-element array, so only the heavy-water tank is offered for output
	 * and only the water tank for input.
	 */
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Field order here must match deserialize exactly, or the client reads the tanks from the
		// wrong bytes.
		buf.writeLong(power);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
		// The tank keys "0" and "1" must match those used by loadData.
		tanks[0].writeToNBT(out, "0");
		tanks[1].writeToNBT(out, "1");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// A save without a power entry loads as empty.
		power = in.getLongOr("power", 0L);
		tanks[0].readFromNBT(in, "0");
		tanks[1].readFromNBT(in, "1");
	}
}
