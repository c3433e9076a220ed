/*
 * Presents the ore slopper's eleven machine slots together with the player inventory and handles
 * shift-click transfers. Items leaving the machine go back to the player slots. Items coming from
 * the player are sorted by type into fixed machine slots, and other items are refused. Unlike the
 * bomb menus, this menu always needs a block entity.
 */
package com.selnera.inventory.container;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineOreSlopper;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemFluidId;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class OreSlopperMenu extends BlockEntityMenu<TileEntityMachineOreSlopper> {
	public OreSlopperMenu(int containerId, Inventory playerInventory, TileEntityMachineOreSlopper blockEntity) {
		super(ModMenus.MACHINE_ORE_SLOPPER.get(), containerId, blockEntity);

		// Slot 0 receives energy items and slot 1 receives fluid identifiers under
		// moveFromPlayer's routing; slot 2 takes bedrock ore base.
		this.addSlot(new Slot(blockEntity, 0, 8, 72));
		this.addSlot(new Slot(blockEntity, 1, 26, 72));
		this.addSlot(new Slot(blockEntity, 2, 71, 27));

		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 2; column++) {
				// The index runs row-major from 3. For example, row 2, column 1 gives 3 + 4 + 1 =
				// 8, placed at (152,54); so these rows cover indices 3 to 8.
				int index = 3 + row * 2 + column;
				int x = 134 + column * 18;
				int y = 18 + row * 18;
				this.addSlot(new SlotRecipeOutput(playerInventory.player, blockEntity, index, x, y));
			}
		}
		for (int column = 0; column < 2; column++) {
			// 3 + 3 * 2 = 9, so this loop adds indices 9 and 10 at x 62 and 80; shift-clicked
			// upgrades land here.
			int index = 3 + 3 * 2 + column;
			int x = 62 + column * 18;
			this.addSlot(new Slot(blockEntity, index, x, 72));
		}

		this.addStandardInventorySlots(playerInventory, 8, 122);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int slotIndex) {
		return quickMove(player, slotIndex, true, stack -> {
			// Machine slots take menu positions 0 to 10, so any lower index came from the machine.
			// The move sends it to the player slots, filling from the end.
			if (slotIndex < 11) {
				return this.moveItemStackTo(stack, 11, this.slots.size(), true);
			} else {
				return moveFromPlayer(stack);
			}
		});
	}

	/**
	 * Tests run in order, and the first match decides the only target. If that target is full, the
	 * move fails without trying another. Items matching no test return false and stay where they
	 * are.
	 */
	private boolean moveFromPlayer(ItemStack stack) {
		if (stack.getItem() instanceof ItemFluidId) {
			return moveItemStackTo(stack, 1, 2, false);
		} else if (EnergyItem.matches(stack)) {
			return moveItemStackTo(stack, 0, 1, false);
		} else if (MachineUpgradeItem.isUpgrade(stack)) {
			return moveItemStackTo(stack, 9, 11, false);
		} else if (stack.is((Item) ModItems.BEDROCK_ORE_BASE.get())) {
			return moveItemStackTo(stack, 2, 3, false);
		}
		return false;
	}
}
