/*
 * Lays out a six-component bomb menu as a centre slot ringed by four corner slots plus one slot
 * set apart, followed by the player inventory. It is backed by the block entity or by an empty
 * six-slot SimpleContainer.
 */
package com.selnera.inventory.container;

import com.selnera.blockentity.bomb.NukeGadgetBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class NukeGadgetMenu extends BombAssemblyMenu {
	public NukeGadgetMenu(int containerId, Inventory playerInventory) {
		// Size 6 equals the six addComponent calls below.
		this(containerId, playerInventory, new SimpleContainer(6));
	}

	public NukeGadgetMenu(int containerId, Inventory playerInventory, NukeGadgetBlockEntity bomb) {
		this(containerId, playerInventory, (Container) bomb);
	}

	private NukeGadgetMenu(int containerId, Inventory playerInventory, Container components) {
		super(ModMenus.NUKE_GADGET.get(), containerId, components);

		// The first slot, at (26,35), sits centred among the four corners at (8,17), (44,17),
		// (8,53) and (44,53); the sixth stands alone at (98,35).
		this.addComponent(26, 35);
		this.addComponent(8, 17);
		this.addComponent(44, 17);
		this.addComponent(8, 53);
		this.addComponent(44, 53);
		this.addComponent(98, 35);

		// The inventory goes at y 84, where the taller bomb menus use 140.
		this.addStandardInventorySlots(playerInventory, 8, 84);
	}

	@Override
	public boolean isReady() {
		return NukeGadgetBlockEntity.isReady(container());
	}
}
