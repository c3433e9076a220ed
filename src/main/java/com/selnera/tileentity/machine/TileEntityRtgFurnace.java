/*
 * On each server tick, looks up the smelting result of slot 0. Only when that result fits into
 * slot 4 does it draw heat from the pellets in slots 1-3. Heat adds up in progress; at
 * PROCESSING_SPEED one input becomes one result and progress starts again. The LIT block state
 * follows whether it worked on this tick. Automation reaches the input from the top, the pellets
 * from the sides and the output from the bottom.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.machine.BlockRtgFurnaceBase;
import com.selnera.inventory.container.ContainerRtgFurnace;
import com.selnera.tileentity.ModProductionBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * RTG furnace: smelts slot 0 into slot 4 with the heat of the pellets in slots 1-3; an item needs
 * 3,000 heat.
 */
public class TileEntityRtgFurnace extends TileEntityMachineBase implements MenuProvider, WorldlyContainer {

	public static final int PROCESSING_SPEED = 3_000;
	public static final int[] PELLET_SLOTS = {1, 2, 3};
	private static final int[] SLOTS_TOP = {0};
	private static final int[] SLOTS_SIDE = {1, 2, 3};
	private static final int[] SLOTS_BOTTOM = {4};

	public int progress;
	public int heat;

	public TileEntityRtgFurnace(BlockPos pos, BlockState state) {
		super(ModProductionBlockEntities.RTG_FURNACE.get(), pos, state, 5);
	}

	@Override public String getDefaultName() { return "container.rtgFurnace"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityRtgFurnace te) {
		ItemStack result = MachineSmelting.result(level, te.inventory.getStackInSlot(0));
		boolean working = !result.isEmpty() && MachineSmelting.fits(result, te.inventory.getStackInSlot(4));
		// RTGHeat.update is only called while a fitting result exists; otherwise heat reads 0.
		te.heat = working ? RTGHeat.update(te.inventory, PELLET_SLOTS) : 0;
		working &= te.heat > 0;
		if(working) {
			// Adds the pellet heat per tick, so heat 300 finishes an item in 10 ticks; any
			// overshoot past the limit is dropped by the reset.
			te.progress += te.heat;
			if(te.progress >= PROCESSING_SPEED) {
				te.progress = 0;
				// Inserts the output before taking the input; fits was checked at the start of
				// this tick.
				te.inventory.insertItem(4, result.copy(), false);
				te.inventory.extractItem(0, 1, false);
			}
		} else {
			// Any stop, whether from no input, a full output or no heat, throws away the progress
			// so far.
			te.progress = 0;
		}
		// The block is only set when LIT differs, so an unchanged state causes no block update;
		// flag 3 updates neighbours and clients.
		if(state.getValue(BlockRtgFurnaceBase.LIT) != working) level.setBlock(pos, state.setValue(BlockRtgFurnaceBase.LIT, working), 3);
		te.networkPackNT();
	}

	public boolean hasPower() {
		// Checks only that a pellet is present, not that it gives heat, so it can be true while
		// heat is 0.
		for(int slot : PELLET_SLOTS) if(RTGHeat.isPellet(inventory.getStackInSlot(slot))) return true;
		return false;
	}

	public boolean isProcessing() {
		return progress > 0;
	}

	public int getDiFurnaceProgressScaled(int scale) {
		// For example, progress 1,500 at scale 24 gives 12.
		return progress * scale / PROCESSING_SPEED;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 4 is output only and slots 1-3 take pellets. Slot 0 takes any item; the recipe is
		// only checked on each tick.
		if(slot == 4) return false;
		if(slot >= 1) return RTGHeat.isPellet(stack);
		return true;
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		return side == Direction.UP ? SLOTS_TOP : side == Direction.DOWN ? SLOTS_BOTTOM : SLOTS_SIDE;
	}

	@Override
	public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
		// The face is ignored, and each slot's own rule applies.
		return isItemValidForSlot(slot, stack);
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Only the output can be pulled out, from any face.
		return slot == 4;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerRtgFurnace(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(progress);
		buf.writeInt(heat);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		progress = buf.readInt();
		heat = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// Heat is not saved; the next tick works it out again.
		out.putInt("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		progress = in.getIntOr("progress", 0);
	}
}
