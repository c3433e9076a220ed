/*
 * A drum that, each server tick, gives every filled slot of its 24 a random chance to turn into
 * its decayed form. Each decay adds that item's liquid and gas waste to two tanks, and the tank
 * contents then leave through ports around the block. StorageDrumRecipes supplies a waste row and
 * an output for each item, and items lacking either never change. The tanks are synced to clients
 * and saved under "liquid" and "gas".
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardSenderMK2;
import com.selnera.inventory.container.ContainerStorageDrum;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.StorageDrumRecipes;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Storage drum: nuclear waste in its 24 slots decays over time into its stable form, giving off
 * liquid and gaseous waste, which it pipes out.
 */
public class TileEntityStorageDrum extends TileEntityMachineBase implements IFluidStandardSenderMK2, MenuProvider {

	/**
	 * Index 0 holds liquid waste and index 1 gas waste; serverTick, serialize and saveData all
	 * rely on this order.
	 */
	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.WASTEFLUID, 16_000), new FluidTankNTM(Fluids.WASTEGAS, 16_000)};

	protected TilePort.PortDef[] cachedPorts;

	public TileEntityStorageDrum(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_STORAGE_DRUM.get(), pos, state, 24);
	}

	@Override public String getDefaultName() { return "container.storageDrum"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityStorageDrum te) {
		for(int i = 0; i < 24; i++) {
			ItemStack stack = te.inventory.getStackInSlot(i);
			if(stack.isEmpty()) continue;
			int[] waste = StorageDrumRecipes.getWaste(stack);
			ItemStack out = StorageDrumRecipes.getOutput(stack);
			// waste[0] is the odds: a value of 400 gives a 1 in 400 chance per tick, and 0 or less
			// counts as 1, so the item decays at once. waste[1] and waste[2] are the mB of liquid
			// and gas added.
			if(waste == null || out == null || level.getRandom().nextInt(Math.max(1, waste[0])) != 0) continue;
			// Waste beyond a full tank is dropped, but the item still decays, so a full tank does
			// not hold back decay.
			te.tanks[0].setFill(Math.min(te.tanks[0].getMaxFill(), te.tanks[0].getFill() + waste[1]));
			te.tanks[1].setFill(Math.min(te.tanks[1].getMaxFill(), te.tanks[1].getFill() + waste[2]));
			// The whole stack decays at once and keeps its count, and its waste is added once per
			// stack, not per item.
			te.inventory.setStackInSlot(i, out.copyWithCount(stack.getCount()));
		}
		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();
		te.networkPackNT();
	}

	public TilePort.PortDef[] getPorts() {
		// The port set is built on first use and reused on every later tick.
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Every slot accepts any item that has a decayed form, whatever its waste row.
		return StorageDrumRecipes.getOutput(stack) != null;
	}

	@Override public FluidTankNTM[] getSendingTanks() { return tanks; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerStorageDrum(id, inventory, worldPosition);
	}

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
		tanks[0].writeToNBT(out, "liquid");
		tanks[1].writeToNBT(out, "gas");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tanks[0].readFromNBT(in, "liquid");
		tanks[1].readFromNBT(in, "gas");
	}
}
