/*
 * Cooler column that turns cold perfluoromethyl into warm and, in the same step, pulls heat out of
 * the surrounding columns. Each server tick it checks both tanks and runs at most one cycle. It
 * then refreshes its fluid ports so hot coolant can leave and cold can arrive, and hands over to
 * the base tick last. Both tanks go to the network buffer and to saved data in cold-then-hot
 * order.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModRBMKBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Cooler column: each cycle warms 50 mB of cold perfluoromethyl and takes 200 heat from every
 * column in the 5x5 square around it, never below room temperature.
 */
public class BlockEntityRBMKCooler extends BlockEntityRBMKBase implements IFluidStandardTransceiverMK2 {

	private static final int COOLANT_PER_CYCLE = 50;
	private static final double COOLING_PER_CYCLE = 200D;

	public final FluidTankNTM cold = new FluidTankNTM(Fluids.PERFLUOROMETHYL_COLD, 4_000);
	public final FluidTankNTM hot = new FluidTankNTM(Fluids.PERFLUOROMETHYL, 4_000);

	public BlockEntityRBMKCooler(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_COOLER.get(), pos, state, 0);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkCooler";
	}

	@Override
	public RBMKColumnType getColumnType() {
		return RBMKColumnType.COOLER;
	}

	@Override
	public void tickServer() {
		// A cycle runs only with 50 mB of cold coolant on hand and 50 mB of room in the hot tank;
		// with 30 mB cold, or 3,980 mB hot, nothing is cooled this tick.
		if(cold.getFill() >= COOLANT_PER_CYCLE && hot.getFill() <= hot.getMaxFill() - COOLANT_PER_CYCLE) {
			cold.setFill(cold.getFill() - COOLANT_PER_CYCLE);
			hot.setFill(hot.getFill() + COOLANT_PER_CYCLE);
			// Offsets -2 to 2 on x and z at the same height give 25 positions, the cooler's own
			// position included.
			for(BlockPos pos : BlockPos.betweenClosed(worldPosition.offset(-2, 0, -2), worldPosition.offset(2, 0, 2))) {
				BlockEntityRBMKBase column = columnAt(level, pos);
				// Positions without a column are skipped. A column 150 above room temperature ends
				// exactly at room temperature, not 50 below it.
				if(column != null) column.heat = Math.max(ROOM_TEMPERATURE, column.heat - COOLING_PER_CYCLE);
			}
		}
		setupFluidPorts(getPorts());
		updatePortFIFO();
		super.tickServer();
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {hot}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {cold}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {cold, hot}; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		cold.serialize(buf);
		hot.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		cold.deserialize(buf);
		hot.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		cold.writeToNBT(out, "cold");
		hot.writeToNBT(out, "hot");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		cold.readFromNBT(in, "cold");
		hot.readFromNBT(in, "hot");
	}
}
