/*
 * Oil drill variant that gates each drilling step on fracking solution. step runs the inherited
 * step only after taking 1,000 mB from its own solution tank. That tank is added to the receiving,
 * all-tanks, sync and save paths on top of what the base drill handles. The overridden getters set
 * the power buffer, draw, delay and per-step oil and gas yields.
 */
package com.selnera.tileentity.machine.oil;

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

/**
 * The fracking tower: the strongest oil drill, which needs 1,000 mB of fracking solution a step
 * and pumps far more oil and gas.
 */
public class TileEntityMachineFrackingTower extends TileEntityOilDrillBase implements IFluidStandardTransceiverMK2 {

	public static final int SOLUTION_PER_STEP = 1_000;

	/**
	 * 64,000 mB covers 64 steps before the tank must be refilled.
	 */
	public final FluidTankNTM solution = new FluidTankNTM(Fluids.FRACKSOL, 64_000);

	public TileEntityMachineFrackingTower(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_FRACKING_TOWER.get(), pos, state, 1);
	}

	@Override public String getDefaultName() { return "container.frackingTower"; }
	@Override public long getMaxPower() { return 5_000_000L; }
	@Override public long getPowerReq() { return 5_000L; }
	@Override public int getDelay() { return 20; }
	@Override protected int oilPerStep() { return 1_000; }
	@Override protected int gasPerStep() { return 200; }

	@Override
	protected void step(Level level, BlockPos pos) {
		// With less than a full step's solution, the inherited step isn't called at all.
		if(solution.getFill() < SOLUTION_PER_STEP) return;
		// Solution is deducted before the inherited step runs, so it is spent whatever that step
		// produces.
		solution.setFill(solution.getFill() - SOLUTION_PER_STEP);
		super.step(level, pos);
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {solution}; }
	/**
	 * The base drill's two tanks come first, followed by the solution tank.
	 */
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tanks[0], tanks[1], solution}; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		// Solution is appended after the base fields, matching the order in which deserialize
		// reads them.
		super.serialize(buf);
		solution.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		solution.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		solution.writeToNBT(out, "solution");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		solution.readFromNBT(in, "solution");
	}
}
