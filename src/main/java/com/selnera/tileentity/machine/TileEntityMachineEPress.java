/*
 * Stamps items in a stroke cycle. While a recipe fits and power lasts, each server tick takes 100
 * power and pushes progress up by 5. At 200 it outputs one item, takes one input and retracts 10 a
 * tick back to 0. A press that loses its recipe, room or power mid-stroke retracts instead of
 * holding. Progress and the input stack go to the client.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerMachineEPress;
import com.selnera.inventory.recipes.PressRecipes;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Electric press: pressing the input (2) with the stamp (1) into the output (3); slot 0 battery. */
public class TileEntityMachineEPress extends TileEntityPoweredMachine {

	public static final int MAX_PROGRESS = 200;
	public static final int CONSUMPTION = 100;

	public int progress;
	public int lastProgress;
	public ItemStack syncStack = ItemStack.EMPTY;
	/**
	 * While set, the press only moves back and ignores canPress until progress reaches 0.
	 */
	private boolean retracting;

	public TileEntityMachineEPress(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_EPRESS.get(), pos, state, 4, 50_000L);
	}

	@Override public String getDefaultName() { return "container.epress"; }

	/** Client side: the state arrives by packet and the renderer reads it directly; nothing to advance here. */
	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineEPress te) {
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineEPress te) {
		te.lastProgress = te.progress;
		te.updatePower(0);
		ItemStack out = PressRecipes.getOutput(te.inventory.getStackInSlot(2), te.inventory.getStackInSlot(1));
		// PressRecipes may return null or an empty stack for no recipe; the insert is only
		// simulated here.
		boolean canPress = out != null && !out.isEmpty() && te.inventory.insertItem(3, out, true).isEmpty() && te.power >= CONSUMPTION;
		if(te.retracting) {
			te.progress = Math.max(0, te.progress - 10);
			if(te.progress == 0) te.retracting = false;
		} else if(canPress) {
			te.power -= CONSUMPTION;
			// A full stroke takes 40 ticks and 4,000 power, and the return takes 20 ticks.
			te.progress += 5;
			if(te.progress >= MAX_PROGRESS) {
				te.inventory.insertItem(3, out.copy(), false);
				te.inventory.extractItem(2, 1, false);
				te.retracting = true;
			}
		} else if(te.progress > 0) {
			te.retracting = true;
		}
		te.networkPackNT();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 0 takes only batteries, slot 3 takes nothing since it is the output, and slots 1
		// and 2 take anything.
		return slot == 0 ? Library.isBattery(stack) : slot != 3;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineEPress(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(progress);
		// Sends the input stack so the client has it in syncStack.
		ItemStacks.writeOptional(buf, inventory.getStackInSlot(2));
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		// Keeps the previous synced progress on the client before reading the new one.
		lastProgress = progress;
		progress = buf.readInt();
		syncStack = ItemStacks.readOptional(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		progress = in.getIntOr("progress", 0);
	}
}
