/*
 * Steam-driven groundwater pump. Each pumping tick takes 100 mB of steam from a 1,000 mB tank and
 * adds 1 mB of spent steam to a 10 mB tank. Water and spent steam are offered for piping out, and
 * steam is accepted in. All three tanks are synced and saved after the base water tank.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Steam groundwater pump: 100 mB of steam a tick, returned as spent steam. */
public class TileEntityMachinePumpSteam extends TileEntityMachinePumpBase implements IFluidStandardTransceiverMK2 {

	public static final int STEAM_PER_TICK = 100;

	/**
	 * A full tank lasts ten pumping ticks.
	 */
	public final FluidTankNTM steam = new FluidTankNTM(Fluids.STEAM, 1_000);
	/**
	 * Only 10 mB of room, so if spent steam is not piped away the pump stops after ten ticks.
	 */
	public final FluidTankNTM lps = new FluidTankNTM(Fluids.SPENTSTEAM, 10);

	public TileEntityMachinePumpSteam(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_PUMP_STEAM.get(), pos, state, 1_024_000);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachinePumpSteam te) {
		te.tickPump(level, pos);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachinePumpSteam te) {
		TileEntityMachinePumpBase.clientTick(level, pos, state, te);
	}

	@Override
	protected boolean canOperate() {
		// Both conditions are checked before anything is taken, so a full spent-steam tank leaves
		// the steam untouched.
		if(steam.getFill() < STEAM_PER_TICK || lps.getFill() + 1 > lps.getMaxFill()) return false;
		steam.setFill(steam.getFill() - STEAM_PER_TICK);
		lps.setFill(lps.getFill() + 1);
		return true;
	}

	@Override protected int pumpSpeed() { return GroundwaterPumps.steamSpeed; }
	/**
	 * Spent steam is offered next to water, so the same ports push out both.
	 */
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {water, lps}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {steam}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {water, steam, lps}; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Written after the base fields; deserialize reads them back in the same order.
		steam.serialize(buf);
		lps.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		steam.deserialize(buf);
		lps.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		steam.writeToNBT(out, "steam");
		lps.writeToNBT(out, "lps");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		steam.readFromNBT(in, "steam");
		lps.readFromNBT(in, "lps");
	}
}
