/*
 * Each tick, the boiler draws plasma heat through drawPlasma and turns water into ultra-hot steam.
 * The amount is limited by the heat, the water on hand and the room left in the steam tank. Fluid
 * ports are refreshed afterwards, so pipes can move this tick's steam. The water tank only
 * receives and the steam tank only sends, while both are saved and synced.
 */
package com.selnera.tileentity.machine.fusion;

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

/** Fusion boiler: the torus plasma boils water into ultra-hot steam, 1 mB for every 100 TU. */
public class TileEntityFusionBoiler extends TileEntityFusionPlasmaUser implements IFluidStandardTransceiverMK2 {

	/**
	 * Index 0 is water and index 1 is steam; the port, sync and save code all rely on this order.
	 */
	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.WATER, 32_000), new FluidTankNTM(Fluids.ULTRAHOTSTEAM, 32_000)};

	public TileEntityFusionBoiler(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FUSION_BOILER.get(), pos, state, 0);
	}

	@Override public String getDefaultName() { return "container.fusionBoiler"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFusionBoiler te) {
		long plasma = te.drawPlasma(level, pos, state);
		// Takes the smallest of heat / 100, the water held and the steam room. With 250,000 TU,
		// 1,000 mB of water and 32,000 mB of room, 1,000 mB boils. The result never exceeds the
		// water fill, so the cast to int is exact.
		int boiled = (int) Math.min(plasma / 100, Math.min(te.tanks[0].getFill(), te.tanks[1].getMaxFill() - te.tanks[1].getFill()));
		if(boiled > 0) {
			te.tanks[0].setFill(te.tanks[0].getFill() - boiled);
			te.tanks[1].setFill(te.tanks[1].getFill() + boiled);
		}
		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();
		te.networkPackNT();
	}

	/**
	 * Pipes may only fill the water tank; only the steam tank is offered for draining.
	 */
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tanks[0].writeToNBT(out, "0");
		tanks[1].writeToNBT(out, "1");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tanks[0].readFromNBT(in, "0");
		tanks[1].readFromNBT(in, "1");
	}
}
