/*
 * Sets up a nine-component bomb menu in a symmetric pattern: four slots above, one in the centre
 * and four below, followed by the player inventory. It is backed by the block entity or an empty
 * nine-slot SimpleContainer.
 */
package com.selnera.inventory.container;

import com.selnera.blockentity.bomb.NukeSoliniumBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class NukeSoliniumMenu extends BombAssemblyMenu {
	public NukeSoliniumMenu(int containerId, Inventory playerInventory) {
		// Size 9 equals the nine addComponent calls below.
		this(containerId, playerInventory, new SimpleContainer(9));
	}

	public NukeSoliniumMenu(int containerId, Inventory playerInventory, NukeSoliniumBlockEntity bomb) {
		this(containerId, playerInventory, (Container) bomb);
	}

	private NukeSoliniumMenu(int containerId, Inventory playerInventory, Container components) {
		super(ModMenus.NUKE_SOLINIUM.get(), containerId, components);

		// The x positions 26, 53, 107 and 134 mirror around the centre slot at x 80, with a
		// 27-pixel gap. Top slots come first, then the centre, then the bottom four.
		this.addComponent(26, 18);
		this.addComponent(53, 18);
		this.addComponent(107, 18);
		this.addComponent(134, 18);
		this.addComponent(80, 36);
		this.addComponent(26, 54);
		this.addComponent(53, 54);
		this.addComponent(107, 54);
		this.addComponent(134, 54);

		this.addStandardInventorySlots(playerInventory, 8, 140);
	}

	@Override
	public boolean isReady() {
		return NukeSoliniumBlockEntity.isReady(container());
	}
}
