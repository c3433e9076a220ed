package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.oil.TileEntityMachineCoker;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.items.machine.ItemFluidId;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The Coker is two slots: a fluid-identifier input on the left and a recipe output on the
 * right, with the player inventory below.
 */
public class ContainerMachineCoker extends BlockEntityMenu<TileEntityMachineCoker> {

	/**
	 * Slot 0 takes only fluid identifiers, and slot 1 is output only.
	 */
	/** Built at the machine position, as the client side is. */
	public ContainerMachineCoker(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineCoker.class));
	}

	public ContainerMachineCoker(int id, Inventory playerInv, TileEntityMachineCoker be) {
		super(ModMenus.MACHINE_COKER.get(), id, be);
		checkContainerSize(be, 2);

		addSlot(new SlotFiltered(be, 0, 35, 72, s -> s.getItem() instanceof ItemFluidId));
		addSlot(new SlotRecipeOutput(playerInv.player, be, 1, 97, 27));
		addStandardInventorySlots(playerInv, 8, 122);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, true, stack -> {
			int machineEnd = 2;
			int invEnd = slots.size();
			// Player items other than fluid identifiers are never moved into the machine.
			if(index < machineEnd) return moveItemStackTo(stack, machineEnd, invEnd, true);
			if(stack.getItem() instanceof ItemFluidId) return moveItemStackTo(stack, 0, 1, false);
			return false;
		});
	}

	public TileEntityMachineCoker getTile() {
		return blockEntity();
	}
}
