/*
 * Each server tick cools hot fluid from tank 0 into tank 1 in whole recipe batches. Each batch
 * adds the recipe's heat to heatEnergy, which loses 0.1% a tick and is read or replaced by other
 * machines through getHeatStored and setHeatStored. Tank 0 only receives and tank 1 only sends,
 * through ports cached around the block. The menu setters clamp batch size and delay, and the
 * state goes to the client buffer and to saved data in matching field order.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.api.tile.HeatHandler;
import com.selnera.inventory.container.ContainerHeaterHeatex;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.CoolingRecipes;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Heat exchanger: cools the hot fluid named by the identifier in slot 0, up to amountToCool mB a
 * tick, pipes the cooled fluid out and keeps the heat for the machine on top.
 */
public class TileEntityHeaterHeatex extends TileEntityMachineBase implements HeatHandler, IFluidStandardTransceiverMK2, MenuProvider {

	/**
	 * Index 0 is the hot input and index 1 the cooled output; both hold 24,000 mB, which is also
	 * the upper bound setCoolAmount allows.
	 */
	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.NONE, 24_000), new FluidTankNTM(Fluids.NONE, 24_000)};
	public int heatEnergy;
	/**
	 * The default equals tank 0's capacity, so an untouched exchanger may cool a full tank in one
	 * batch, limited only by output space.
	 */
	public int amountToCool = 24_000;
	/** Ticks between two batches. */
	public int tickDelay = 1;

	protected TilePort.PortDef[] cachedPorts;

	public TileEntityHeaterHeatex(BlockPos pos, BlockState state) {
		super(ModBlockEntities.HEATER_HEATEX.get(), pos, state, 1);
	}

	@Override
	public String getDefaultName() {
		return "container.heaterHeatex";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityHeaterHeatex te) {
		te.tanks[0].setType(0, 0, te.inventory);
		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();
		// Loses 0.1% a tick, rounded down: 100,000 becomes 99,900, and any value from 1 to 999
		// drops by exactly 1.
		te.heatEnergy = te.heatEnergy * 999 / 1000;
		CoolingRecipes.CoolingRecipe recipe = CoolingRecipes.get(te.tanks[0].getTankType());
		// tickDelay stays at 1 or more through setControlDelay and loadData, so the modulo never
		// divides by zero; with 20, only ticks whose game time is a multiple of 20 run a batch.
		if(recipe != null && level.getGameTime() % te.tickDelay == 0) {
			// The output tank is retyped to the recipe's product on every batch tick, even when no
			// batch fits.
			te.tanks[1].setTankType(recipe.output());
			// Example: a recipe taking 100 mB and giving 50 mB, with 10,000 mB in tank 0, allows
			// 100 batches here. If only 1,000 mB is free in tank 1, the next line cuts this to 20
			// batches.
			int ops = Math.min(te.tanks[0].getFill(), te.amountToCool) / recipe.inputAmount();
			ops = Math.min(ops, (te.tanks[1].getMaxFill() - te.tanks[1].getFill()) / recipe.outputAmount());
			if(ops > 0) {
				te.tanks[0].setFill(te.tanks[0].getFill() - ops * recipe.inputAmount());
				te.tanks[1].setFill(te.tanks[1].getFill() + ops * recipe.outputAmount());
				te.heatEnergy += ops * recipe.heatEnergy();
			}
		}
		te.networkPackNT();
	}

	/**
	 * Clamps to the range 1 to tank 0's capacity: 0 becomes 1 and 30,000 becomes 24,000.
	 */
	public void setCoolAmount(int amount) {
		amountToCool = Math.max(1, Math.min(tanks[0].getMaxFill(), amount));
		setChanged();
	}

	/**
	 * Clamps to 1 to 20 ticks: 0 becomes 1 and 50 becomes 20.
	 */
	public void setControlDelay(int delay) {
		tickDelay = Math.max(1, Math.min(20, delay));
		setChanged();
	}

	/**
	 * Built on first use and then reused, since a block entity's position does not change.
	 */
	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	@Override public int getHeatStored() { return heatEnergy; }
	@Override public void setHeatStored(int heat) { heatEnergy = heat; }
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerHeaterHeatex(id, inventory, worldPosition);
	}

	/**
	 * The write order here must match deserialize field for field, because the buffer carries no
	 * names.
	 */
	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
		buf.writeInt(heatEnergy);
		buf.writeInt(amountToCool);
		buf.writeInt(tickDelay);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
		heatEnergy = buf.readInt();
		amountToCool = buf.readInt();
		tickDelay = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tanks[0].writeToNBT(out, "0");
		tanks[1].writeToNBT(out, "1");
		out.putInt("heatEnergy", heatEnergy);
		out.putInt("toCool", amountToCool);
		out.putInt("delay", tickDelay);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tanks[0].readFromNBT(in, "0");
		tanks[1].readFromNBT(in, "1");
		heatEnergy = in.getIntOr("heatEnergy", 0);
		amountToCool = in.getIntOr("toCool", 24_000);
		// Kept at 1 or more, so a stored 0 or negative delay cannot reach the modulo in
		// serverTick.
		tickDelay = Math.max(1, in.getIntOr("delay", 1));
	}
}
