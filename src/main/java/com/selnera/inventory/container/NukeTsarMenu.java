/*
 * Lays out a six-component bomb menu: a row of four, one raised slot and one slot off to the
 * right. The player inventory is shifted right to x 48. It is backed by the block entity or an
 * empty six-slot SimpleContainer, and it exposes both readiness and fill checks.
 */
package com.selnera.inventory.container;

import com.selnera.blockentity.bomb.NukeTsarBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class NukeTsarMenu extends BombAssemblyMenu {
	public NukeTsarMenu(int containerId, Inventory playerInventory) {
		// Size 6 matches the 4 + 1 + 1 slots added below.
		this(containerId, playerInventory, new SimpleContainer(6));
	}

	public NukeTsarMenu(int containerId, Inventory playerInventory, NukeTsarBlockEntity bomb) {
		this(containerId, playerInventory, (Container) bomb);
	}

	private NukeTsarMenu(int containerId, Inventory playerInventory, Container components) {
		super(ModMenus.NUKE_TSAR.get(), containerId, components);

		for (int column = 0; column < 4; column++) {
			// Gives x = 48, 66, 84 and 102 on row y 101.
			int x = 48 + column * 18;
			int y = 101;
			this.addComponent(x, y);
		}

		this.addComponent(55, 51);
		// This slot shares y 101 with the row but sits apart at x 138.
		this.addComponent(138, 101);

		// The inventory starts at x 48, not the usual 8, presumably to line up with this wider
		// layout.
		this.addStandardInventorySlots(playerInventory, 48, 151);
	}

	@Override
	public boolean isReady() {
		return NukeTsarBlockEntity.isReady(container());
	}

	/**
	 * Uses the block entity's static fill rule on whatever container backs the menu.
	 */
	public boolean isFilled() {
		return NukeTsarBlockEntity.isFilled(container());
	}
}
