/*
 * Bleeds the linked torus's plasma into a single plasma tank and pushes it out through the fluid
 * ports each tick. The amount is the plasma energy read by drawPlasma, divided by 10,000. The tank
 * fill is synced to clients and saved under "plasma".
 */
package com.selnera.tileentity.machine.fusion;

import com.selnera.api.fluidmk2.IFluidStandardSenderMK2;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Plasma collector: bleeds plasma off the torus into a tank, 1 mB for every 10,000 TU it holds. */
public class TileEntityFusionCollector extends TileEntityFusionPlasmaUser implements IFluidStandardSenderMK2 {

	/**
	 * The tank type is fixed here. Its fill only rises through serverTick and falls through
	 * whatever the ports send out.
	 */
	public final FluidTankNTM plasma = new FluidTankNTM(Fluids.PLASMA_DT, 16_000);

	public TileEntityFusionCollector(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FUSION_COLLECTOR.get(), pos, state, 0);
	}

	@Override public String getDefaultName() { return "container.fusionCollector"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFusionCollector te) {
		long energy = te.drawPlasma(level, pos, state);
		// Integer division: 1,000,000 TU adds 100 mB and 9,999 TU adds nothing. The sum is capped
		// at the tank's maximum before the cast to int.
		te.plasma.setFill((int) Math.min(te.plasma.getMaxFill(), te.plasma.getFill() + energy / 10_000));
		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();
		te.networkPackNT();
	}

	/**
	 * A new one-element array is built on every call. Both methods wrap the same tank.
	 */
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {plasma}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {plasma}; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		plasma.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		plasma.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		plasma.writeToNBT(out, "plasma");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		plasma.readFromNBT(in, "plasma");
	}
}
