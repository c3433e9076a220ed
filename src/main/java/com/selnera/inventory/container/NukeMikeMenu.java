/*
 * Builds an eight-component bomb menu from a 2x2 block, a single slot and a row of three, followed
 * by the player inventory. It can be backed by the block entity or an empty eight-slot
 * SimpleContainer. Besides readiness, it exposes a second static check, isFilled, on the same
 * container.
 */
package com.selnera.inventory.container;

import com.selnera.blockentity.bomb.NukeMikeBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class NukeMikeMenu extends BombAssemblyMenu {
	public NukeMikeMenu(int containerId, Inventory playerInventory) {
		// Size 8 matches the 4 + 1 + 3 component slots added below.
		this(containerId, playerInventory, new SimpleContainer(8));
	}

	public NukeMikeMenu(int containerId, Inventory playerInventory, NukeMikeBlockEntity bomb) {
		this(containerId, playerInventory, (Container) bomb);
	}

	private NukeMikeMenu(int containerId, Inventory playerInventory, Container components) {
		super(ModMenus.NUKE_MIKE.get(), containerId, components);

		// Because column is the outer loop, slots are added top-left, bottom-left, top-right,
		// bottom-right: (26,83), (26,101), (44,83), (44,101).
		for (int column = 0; column < 2; column++) {
			for (int row = 0; row < 2; row++) {
				int x = 26 + column * 18;
				int y = 83 + row * 18;
				this.addComponent(x, y);
			}
		}

		this.addComponent(39, 35);

		// With five slots already present, the loop adds three more at x 98, 116 and 134 on y 91,
		// ending at eight.
		int rowStart = this.slots.size();
		for (int backingSlot = rowStart; backingSlot < 8; backingSlot++) {
			int x = 98 + (backingSlot - rowStart) * 18;
			int y = 91;
			this.addComponent(x, y);
		}

		this.addStandardInventorySlots(playerInventory, 8, 135);
	}

	@Override
	public boolean isReady() {
		return NukeMikeBlockEntity.isReady(container());
	}

	/**
	 * Like isReady, this delegates to the block entity's static rule on the backing container.
	 */
	public boolean isFilled() {
		return NukeMikeBlockEntity.isFilled(container());
	}
}
