/*
 * Menu over the firebox's two side-by-side slots, followed by the player inventory from index 2.
 * It tells the container when a non-spectator starts and stops viewing it. Shift-clicks split at
 * SLOT_COUNT.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityFireboxBase;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerFirebox extends BlockEntityMenu<TileEntityFireboxBase> {

	/**
	 * Used both for the size check and as the quick-move boundary, so the two stay in step.
	 */
	private static final int SLOT_COUNT = 2;

	private final boolean opensContainer;

	/** Built at the machine position, as the client side is. */
	public ContainerFirebox(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityFireboxBase.class));
	}

	public ContainerFirebox(int id, Inventory playerInv, TileEntityFireboxBase be) {
		// The block entity is also passed as the Container that the slots and the open and close
		// calls use.
		this(id, playerInv, be, be);
	}

	private ContainerFirebox(int id, Inventory playerInv, Container container, TileEntityFireboxBase be) {
		super(ModMenus.HEATER_FIREBOX.get(), id, be, container);
		checkContainerSize(container, SLOT_COUNT);
		// Stored so that removed calls stopOpen only when startOpen was called here.
		opensContainer = !playerInv.player.isSpectator();
		if (opensContainer) {
			container.startOpen(playerInv.player);
		}

		addSlot(new Slot(container, 0, 44, 27));
		// Exactly one slot width (18 pixels) to the right of slot 0.
		addSlot(new Slot(container, 1, 62, 27));
		addStandardInventorySlots(playerInv, 8, 86);
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		if (opensContainer) {
			container().stopOpen(player);
		}
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// Indices 0 and 1 are the firebox and every higher index is a player slot.
		return quickMoveUnsorted(player, index, SLOT_COUNT);
	}
}
