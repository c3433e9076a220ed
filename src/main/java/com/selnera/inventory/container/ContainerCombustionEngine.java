/*
 * Runs the combustion engine's menu over the engine block entity, with the player inventory after
 * its five slots. The engine is told when a non-spectator opens and closes the menu.
 * Shift-clicking a player item sends it to the slot its type needs; machine slots 2 to 4 take
 * pistons, energy items and fluid identifiers.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineCombustionEngine;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.items.machine.ItemPistons;
import com.selnera.items.machine.ItemFluidId;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Opens and closes the engine's inventory exactly once. Spectators never open it, so they
 * never need to close it either.
 */
public class ContainerCombustionEngine extends BlockEntityMenu<TileEntityMachineCombustionEngine> {

	private final TileEntityMachineCombustionEngine engine;
	private final boolean opensContainer;

	/** Built at the machine position, as the client side is. */
	public ContainerCombustionEngine(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineCombustionEngine.class));
	}

	public ContainerCombustionEngine(int id, Inventory playerInv, TileEntityMachineCombustionEngine be) {
		super(ModMenus.MACHINE_COMBUSTION_ENGINE.get(), id, be);
		// Throws when the engine has fewer than five slots.
		checkContainerSize(be, 5);
		this.engine = be;
		// Kept so that removed closes the inventory only when this constructor opened it.
		this.opensContainer = !playerInv.player.isSpectator();
		if(opensContainer) be.openInventory();

		addSlot(new Slot(be, 0, 17, 17));
		addSlot(new SlotRecipeOutput(playerInv.player, be, 1, 17, 53));
		// Slot 2 takes only pistons, slot 3 energy items and slot 4 fluid identifiers.
		addSlot(new SlotFiltered(be, 2, 88, 71, stack -> stack.getItem() instanceof ItemPistons));
		addSlot(new SlotFiltered(be, 3, 143, 71, EnergyItem::matches));
		addSlot(new SlotFiltered(be, 4, 35, 71, stack -> stack.getItem() instanceof ItemFluidId));
		addStandardInventorySlots(playerInv, 8, 121);
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		if(opensContainer) engine.closeInventory();
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, true, stack -> {
			int machineEnd = 5;
			int invEnd = slots.size();
			// Machine slots empty into the player inventory, filling it from its end.
			if(index < machineEnd) return moveItemStackTo(stack, machineEnd, invEnd, true);
			// The tests run in this order and the first match wins. An item matching none stays
			// where it is: for example, a plain block is not moved.
			if(stack.getItem() instanceof ItemFluidId) return moveItemStackTo(stack, 4, 5, false);
			if(EnergyItem.matches(stack)) return moveItemStackTo(stack, 3, 4, false);
			if(stack.getItem() instanceof ItemPistons) return moveItemStackTo(stack, 2, 3, false);
			// Fluid containers go to slot 0, whose output lands in slot 1.
			if(isFluidContainer(stack)) return moveItemStackTo(stack, 0, 1, false);
			return false;
		});
	}

	private static boolean isFluidContainer(ItemStack stack) {
		return FluidTankNTM.isFluidContainer(stack);
	}
}
