/*
 * Keeps rod items in its slot inventory and, on each server tick, lets every rod update its own
 * heat and add heat into the column's shared heat value before the base class runs its own tick.
 * Only rod items are accepted into any slot, and the menu opens on this block entity itself.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.inventory.container.MenuRBMKStorage;
import com.selnera.items.machine.ItemRBMKRod;
import com.selnera.tileentity.ModRBMKBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Holds twelve spent rods and lets them cool off against the column. */
public class BlockEntityRBMKStorage extends BlockEntityRBMKBase implements MenuProvider {

	public BlockEntityRBMKStorage(BlockPos pos, BlockState state) {
		// The trailing 12 is the slot count handed to the base inventory, so tickServer's loop
		// visits twelve slots.
		super(ModRBMKBlockEntities.RBMK_STORAGE.get(), pos, state, 12);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkStorage";
	}

	@Override
	public RBMKColumnType getColumnType() {
		return RBMKColumnType.STORAGE;
	}

	@Override
	public void tickServer() {
		for(int i = 0; i < inventory.getSlots(); i++) {
			ItemStack stack = inventory.getStackInSlot(i);
			if(stack.getItem() instanceof ItemRBMKRod rod) {
				rod.updateHeat(level, stack, 1D);
				// The current column heat goes in and the rod's return value is added to it, so a
				// rod in an earlier slot changes the heat that later rods see in the same tick.
				heat += rod.provideHeat(level, stack, heat, 1D);
				// The stack is written back through the handler's setter instead of relying only
				// on the in-place change.
				inventory.setStackInSlot(i, stack);
			}
		}
		// Runs after the rods so the base tick already sees the heat they added this tick.
		super.tickServer();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return stack.getItem() instanceof ItemRBMKRod;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new MenuRBMKStorage(id, inventory, this);
	}
}
