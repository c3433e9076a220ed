/*
 * Block entity with 18 slots that sits above an RBMK fuel column. Every 20 game ticks it finds the
 * core of the column below and checks the rod in slot 0 of that column's inventory. When the rod's
 * enrichment times 100 is below cycleLower (0 to 100, default 10), the spent rod moves to the
 * first output slot that can take it. The first rod found in the input slots is then loaded.
 * Automation may insert only rods, and only into slots 0 to 8, and may extract only from slots 9
 * to 17. cycleLower is synced to clients and saved.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.container.ContainerRBMKAutoloader;
import com.selnera.items.machine.ItemRBMKRod;
import com.selnera.tileentity.ModRBMKBlockEntities;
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
import net.minecraft.world.level.block.state.BlockState;

/**
 * Sits on a fuel column and swaps its rod: once the rod's enrichment falls below the lower limit it
 * is pulled into the output slots (9-17) and a fresh rod from the input slots (0-8) goes in.
 */
public class BlockEntityRBMKAutoloader extends TileEntityMachineBase implements IRBMKTicking, WorldlyContainer, MenuProvider {

	private static final int[] SLOTS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};

	/** Enrichment, in percent, below which a rod is swapped out. */
	public int cycleLower = 10;

	public BlockEntityRBMKAutoloader(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_AUTOLOADER.get(), pos, state, 18);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkAutoloader";
	}

	@Override
	public void tickServer() {
		if(level.getGameTime() % 20 != 0) return;
		BlockPos core = MultiblockSurface.coreOfAny(level, worldPosition.below());
		// If there is no core, or the core is not a fuel rod column, nothing is changed.
		if(core == null || !(level.getBlockEntity(core) instanceof BlockEntityRBMKRod rod)) return;
		ItemStack inside = rod.inventory.getStackInSlot(0);
		if(!inside.isEmpty()) {
			// Enrichment is a fraction. At 0.08 the product is 8, below the default 10, so the rod
			// is swapped. At 0.10 the product is 10, so the rod stays.
			if(ItemRBMKRod.getEnrichment(inside) * 100D >= cycleLower) return;
			int free = freeOutput(inside);
			// When no output slot can take the spent rod, the rod stays in place and no fresh rod
			// is loaded.
			if(free < 0) return;
			// A copy is inserted into the slot that freeOutput has already simulated. Only after
			// that is the rod slot emptied.
			inventory.insertItem(free, inside.copy(), false);
			rod.inventory.setStackInSlot(0, ItemStack.EMPTY);
		}
		// This loop is also reached when the column was empty. If no input slot holds a rod, the
		// column stays empty, but both entities are still marked changed.
		for(int i = 0; i < 9; i++) {
			ItemStack fresh = inventory.getStackInSlot(i);
			if(fresh.getItem() instanceof ItemRBMKRod) {
				// split(1) takes one rod off the stack and returns it. The smaller stack left
				// behind is written back to the slot.
				rod.inventory.setStackInSlot(0, fresh.split(1));
				inventory.setStackInSlot(i, fresh);
				break;
			}
		}
		rod.markChanged();
		setChanged();
	}

	private int freeOutput(ItemStack stack) {
		// The insert is simulated, so a slot counts as free only if the whole stack fits into it.
		// Nothing is actually moved here.
		for(int i = 9; i < 18; i++) if(inventory.insertItem(i, stack, true).isEmpty()) return i;
		return -1;
	}

	public void adjustCycle(boolean increase) {
		// The value is clamped to 0 to 100, one step per call. At 0, no rod with non-negative
		// enrichment is ever swapped out.
		cycleLower = Math.max(0, Math.min(100, cycleLower + (increase ? 1 : -1)));
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return slot < 9 && stack.getItem() instanceof ItemRBMKRod;
	}

	@Override public int[] getSlotsForFace(Direction side) { return SLOTS; }
	@Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return isItemValidForSlot(slot, stack); }
	@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return slot >= 9; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerRBMKAutoloader(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(cycleLower);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		cycleLower = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("cycleLower", cycleLower);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		cycleLower = in.getIntOr("cycleLower", 10);
	}
}
