/*
 * Sets up the assembly menu for an eleven-component bomb, then the player inventory. The
 * components are laid out as two side slots, a column of three, and a two-wide grid that fills up
 * to eleven. The menu is backed by the bomb's block entity or by an empty eleven-slot
 * SimpleContainer, and the static check on that container decides readiness.
 */
package com.selnera.inventory.container;

import com.selnera.blockentity.bomb.NukeFleijaBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class NukeFleijaMenu extends BombAssemblyMenu {
	public NukeFleijaMenu(int containerId, Inventory playerInventory) {
		// Size 11 must cover every component slot the private constructor adds.
		this(containerId, playerInventory, new SimpleContainer(11));
	}

	public NukeFleijaMenu(int containerId, Inventory playerInventory, NukeFleijaBlockEntity bomb) {
		// The cast selects the private Container overload instead of recursing into this
		// constructor.
		this(containerId, playerInventory, (Container) bomb);
	}

	private NukeFleijaMenu(int containerId, Inventory playerInventory, Container components) {
		super(ModMenus.NUKE_FLEIJA.get(), containerId, components);

		// The outer pair sits at x 8 and x 152, both at y 36.
		this.addComponent(8, 36);
		this.addComponent(152, 36);

		for (int row = 0; row < 3; row++) {
			int y = 18 + row * 18;
			this.addComponent(44, y);
		}

		// The grid starts from the count of slots already added. With five added above, gridIndex
		// runs 0 to 5, giving x 80 or 98 and y 18, 36 or 54.
		int gridStart = this.slots.size();
		for (int backingSlot = gridStart; backingSlot < 11; backingSlot++) {
			int gridIndex = backingSlot - gridStart;
			int column = gridIndex % 2;
			int row = gridIndex / 2;
			int x = 80 + column * 18;
			int y = 18 + row * 18;
			this.addComponent(x, y);
		}

		this.addStandardInventorySlots(playerInventory, 8, 140);
	}

	@Override
	public boolean isReady() {
		return NukeFleijaBlockEntity.isReady(container());
	}
}
