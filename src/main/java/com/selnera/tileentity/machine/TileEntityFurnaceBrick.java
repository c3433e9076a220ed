/*
 * Each server tick burns down the current fuel. A new fuel item is lit only when the burn has run
 * out and the input has a smelting result that fits the output, and progress advances only while
 * both hold. Progress resets whenever burning or smelting stops, and the LIT block state follows
 * the burning flag. Hoppers reach the input from the top, fuel from the sides and output from the
 * bottom.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.machine.MachineFurnaceBrick;
import com.selnera.inventory.container.ContainerFurnaceBrick;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.Compat;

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

/** Brick furnace: a plain fuel furnace, 200 ticks an item. Slots: 0 input, 1 fuel, 2 output. */
public class TileEntityFurnaceBrick extends TileEntityMachineBase implements WorldlyContainer, MenuProvider {

	public static final int PROCESS_TIME = 200;
	private static final int[] SLOTS_TOP = {0};
	private static final int[] SLOTS_SIDE = {1};
	private static final int[] SLOTS_BOTTOM = {2};

	public int maxBurnTime;
	public int burnTime;
	public int progress;

	public TileEntityFurnaceBrick(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FURNACE_BRICK.get(), pos, state, 3);
	}

	@Override
	public String getDefaultName() {
		return "container.furnaceBrick";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFurnaceBrick te) {
		// Taken before the decrement, so LIT flips only on a real change of state.
		boolean wasBurning = te.burnTime > 0;
		ItemStack result = MachineSmelting.result(level, te.inventory.getStackInSlot(0));
		// Checked before any fuel is lit, so fuel is never spent while nothing can be smelted.
		boolean canSmelt = MachineSmelting.fits(result, te.inventory.getStackInSlot(2));
		if(te.burnTime > 0) te.burnTime--;
		if(te.burnTime <= 0 && canSmelt) {
			ItemStack fuel = te.inventory.getStackInSlot(1);
			int time = fuel.isEmpty() ? 0 : Compat.burnDuration(level, fuel);
			if(time > 0) {
				// maxBurnTime keeps the full duration of the item just lit, while burnTime counts
				// down.
				te.maxBurnTime = te.burnTime = time;
				// One fuel item is used per burn.
				te.inventory.extractItem(1, 1, false);
			}
		}
		if(te.burnTime > 0 && canSmelt) {
			// Pre-increment: the item finishes on the 200th tick of progress.
			if(++te.progress >= PROCESS_TIME) {
				// Inserts a copy, leaving the result stack itself unchanged.
				te.inventory.insertItem(2, result.copy(), false);
				te.inventory.extractItem(0, 1, false);
				te.progress = 0;
			}
		} else {
			// Any tick without fuel or a smeltable input loses all progress.
			te.progress = 0;
		}
		boolean burning = te.burnTime > 0;
		// hasProperty guards against a block state that has no LIT property.
		if(burning != wasBurning && state.hasProperty(MachineFurnaceBrick.LIT)) {
			level.setBlock(pos, state.setValue(MachineFurnaceBrick.LIT, burning), 3);
		}
		te.networkPackNT();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 0 accepts anything, slot 1 only items with a positive burn time, and slot 2
		// nothing, so it is output only.
		return slot == 0 || slot == 1 && level != null && Compat.burnDuration(level, stack) > 0;
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		return side == Direction.UP ? SLOTS_TOP : side == Direction.DOWN ? SLOTS_BOTTOM : SLOTS_SIDE;
	}

	@Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return isItemValidForSlot(slot, stack); }
	/**
	 * Only the output slot can be pulled out.
	 */
	@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return slot == 2; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerFurnaceBrick(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		// Same order as deserialize.
		super.serialize(buf);
		buf.writeInt(maxBurnTime);
		buf.writeInt(burnTime);
		buf.writeInt(progress);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		maxBurnTime = buf.readInt();
		burnTime = buf.readInt();
		progress = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("maxBurnTime", maxBurnTime);
		out.putInt("burnTime", burnTime);
		out.putInt("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		maxBurnTime = in.getIntOr("maxBurnTime", 0);
		burnTime = in.getIntOr("burnTime", 0);
		progress = in.getIntOr("progress", 0);
	}
}
