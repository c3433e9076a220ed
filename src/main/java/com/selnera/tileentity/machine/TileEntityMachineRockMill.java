/*
 * Grinds items, and fluid where a recipe needs it, by delegating all recipe work to a rock mill
 * module bound to slots 1-3 as input, slots 4-6 as output and the two tanks. Each server tick
 * feeds power from slot 0, runs the module once, copies the module's processed flag for clients
 * and marks the block entity dirty when the module asks. The client tick spins the rotor only
 * while that synced flag is set. The module's state is synced and saved alongside both tanks, in
 * matching order for network and disk.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.Library;
import com.selnera.module.machine.ModuleMachineRockMill;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Rock mill: grinds the items in slots 1-3 (with the fluid of its input tank where the recipe asks)
 * into slots 4-6 and its output tank, following the selected rock mill recipe. Slot 0 takes a
 * battery.
 */
public class TileEntityMachineRockMill extends TileEntityPoweredMachine implements IFluidStandardTransceiverMK2 {

	public final FluidTankNTM inputTank = new FluidTankNTM(Fluids.NONE, 4_000);
	public final FluidTankNTM outputTank = new FluidTankNTM(Fluids.NONE, 4_000);
	public final ModuleMachineRockMill module;
	public boolean didProcess;
	public float rotation;
	public float prevRotation;

	public TileEntityMachineRockMill(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_ROCKMILL.get(), pos, state, 7, 100_000L);
		// The builder binds the module to the same inventory and tank objects the block entity
		// exposes, so both see the same contents.
		module = new ModuleMachineRockMill(0, this, inventory).itemInput(1).itemOutput(4).fluidInput(inputTank).fluidOutput(outputTank);
	}

	@Override public String getDefaultName() { return "container.machineRockMill"; }

	@Override protected int portRadius() { return 3; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineRockMill te) {
		te.updatePower(0);
		te.module.update(1D, 1D, true, ItemStack.EMPTY);
		// Copied out because only this flag, not the module's internals, drives the client rotor
		// animation.
		te.didProcess = te.module.didProcess;
		// Marks the block entity dirty only when the module reports that it changed something.
		if(te.module.markDirty) te.setChanged();
		te.networkPackNT(50);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineRockMill te) {
		te.prevRotation = te.rotation;
		if(te.didProcess) te.rotation += 5F;
		// Subtracting 360 from both angles keeps their 5-degree gap. For example, 358 advanced to
		// 363 becomes 3, and prev becomes -2, so interpolation never jumps back across the full
		// circle.
		if(te.rotation >= 360F) {
			te.rotation -= 360F;
			te.prevRotation -= 360F;
		}
	}

	/** Selects the recipe by its internal name. */
	public void selectRecipe(String recipe) {
		module.setRecipe(recipe, false);
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == 0) return Library.isBattery(stack);
		// Slots 4-6 refuse insertion; only the module fills them.
		return slot >= 1 && slot <= 3;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Only the output slots 4-6 can be pulled by automation.
		return slot >= 4;
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {outputTank}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {inputTank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {inputTank, outputTank}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return null;
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The field order here must match deserialize exactly: module, input tank, output tank,
		// flag.
		module.serialize(buf);
		inputTank.serialize(buf);
		outputTank.serialize(buf);
		buf.writeBoolean(didProcess);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		module.deserialize(buf);
		inputTank.deserialize(buf);
		outputTank.deserialize(buf);
		didProcess = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// The keys m, in and out must stay the same as those read in loadData.
		module.writeToNBT(out, "m");
		inputTank.writeToNBT(out, "in");
		outputTank.writeToNBT(out, "out");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		module.readFromNBT(in, "m");
		inputTank.readFromNBT(in, "in");
		outputTank.readFromNBT(in, "out");
	}
}
