package com.selnera.inventory.container;

import com.selnera.tileentity.machine.TileEntityHeaterFirebox;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class FireboxMenu extends BlockEntityMenu<TileEntityHeaterFirebox> {

	/**
	 * The container size check and the quick-move boundary both use this count, so the two stay in
	 * step.
	 */
	private static final int SLOT_COUNT = 2;

	/**
	 * This records whether startOpen ran, so a spectator's close calls no stopOpen that was never
	 * matched.
	 */
	private final boolean opensContainer;

	public FireboxMenu(int id, Inventory playerInv, TileEntityHeaterFirebox be) {
		this(id, playerInv, be, be);
	}

	private FireboxMenu(int id, Inventory playerInv, Container container, TileEntityHeaterFirebox be) {
		super(ModMenus.HEATER_FIREBOX.get(), id, be, container);
		checkContainerSize(container, SLOT_COUNT);
		opensContainer = !playerInv.player.isSpectator();
		if (opensContainer) {
			container.startOpen(playerInv.player);
		}

		addSlot(new Slot(container, 0, 44, 27));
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
		return quickMoveUnsorted(player, index, SLOT_COUNT);
	}
}
