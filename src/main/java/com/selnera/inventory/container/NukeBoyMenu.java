/*
 * Builds the assembly menu for a bomb with five component slots in a single row, followed by the
 * player inventory. The slots are backed either by the bomb's block entity or by a fresh five-slot
 * SimpleContainer. Readiness is judged by the block entity's static check on whichever container
 * backs the menu.
 */
package com.selnera.inventory.container;

import com.selnera.blockentity.bomb.NukeBoyBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class NukeBoyMenu extends BombAssemblyMenu {
	public NukeBoyMenu(int containerId, Inventory playerInventory) {
		// Size 5 equals the number of addComponent calls in the private constructor.
		this(containerId, playerInventory, new SimpleContainer(5));
	}

	public NukeBoyMenu(int containerId, Inventory playerInventory, NukeBoyBlockEntity bomb) {
		// The cast selects the private Container overload; without it, this call would resolve
		// back to this same constructor.
		this(containerId, playerInventory, (Container) bomb);
	}

	private NukeBoyMenu(int containerId, Inventory playerInventory, Container components) {
		super(ModMenus.NUKE_BOY.get(), containerId, components);

		for (int backingSlot = 0; backingSlot < 5; backingSlot++) {
			// The 18-pixel pitch gives x = 26, 44, 62, 80 and 98, all at y 36.
			int x = 26 + backingSlot * 18;
			int y = 36;
			this.addComponent(x, y);
		}

		this.addStandardInventorySlots(playerInventory, 8, 140);
	}

	@Override
	public boolean isReady() {
		// Delegating to the block entity's static check applies the same rule to a SimpleContainer
		// backing.
		return NukeBoyBlockEntity.isReady(container());
	}
}
