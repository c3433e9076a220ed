/*
 * Lays out a twelve-component bomb menu as a three-wide, four-tall grid above the player
 * inventory. It is backed by the block entity or an empty twelve-slot SimpleContainer.
 */
package com.selnera.inventory.container;

import com.selnera.blockentity.bomb.NukeN2BlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class NukeN2Menu extends BombAssemblyMenu {
	public NukeN2Menu(int containerId, Inventory playerInventory) {
		// Size 12 matches the 3 x 4 grid filled below.
		this(containerId, playerInventory, new SimpleContainer(12));
	}

	public NukeN2Menu(int containerId, Inventory playerInventory, NukeN2BlockEntity bomb) {
		this(containerId, playerInventory, (Container) bomb);
	}

	private NukeN2Menu(int containerId, Inventory playerInventory, Container components) {
		super(ModMenus.NUKE_N2.get(), containerId, components);

		// The grid is filled row by row. For example, backingSlot 7 gives column 7 % 3 = 1 and row
		// 7 / 3 = 2, so x 116 and y 72.
		for (int backingSlot = 0; backingSlot < 12; backingSlot++) {
			int column = backingSlot % 3;
			int row = backingSlot / 3;
			int x = 98 + column * 18;
			int y = 36 + row * 18;
			this.addComponent(x, y);
		}

		this.addStandardInventorySlots(playerInventory, 8, 140);
	}

	@Override
	public boolean isReady() {
		return NukeN2BlockEntity.isReady(container());
	}
}
