/*
 * Builds a fourteen-component bomb menu: two slots on the left, a five-by-two block in the middle,
 * and two on the right. The player inventory sits below at y 84. It is backed by the block entity
 * or an empty fourteen-slot SimpleContainer.
 */
package com.selnera.inventory.container;

import com.selnera.blockentity.bomb.NukePrototypeBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class NukePrototypeMenu extends BombAssemblyMenu {
	public NukePrototypeMenu(int containerId, Inventory playerInventory) {
		// 14 = 2 + 10 + 2, the slots added in the private constructor.
		this(containerId, playerInventory, new SimpleContainer(14));
	}

	public NukePrototypeMenu(int containerId, Inventory playerInventory, NukePrototypeBlockEntity bomb) {
		this(containerId, playerInventory, (Container) bomb);
	}

	private NukePrototypeMenu(int containerId, Inventory playerInventory, Container components) {
		super(ModMenus.NUKE_PROTOTYPE.get(), containerId, components);

		this.addComponent(8, 35);
		this.addComponent(26, 35);

		// Row is the inner loop, so each column adds its top slot (y 26) and then its bottom slot
		// (y 44), moving left to right from x 44 to x 116.
		for (int column = 0; column < 5; column++) {
			for (int row = 0; row < 2; row++) {
				int x = 44 + column * 18;
				int y = 26 + row * 18;
				this.addComponent(x, y);
			}
		}

		// The right pair mirrors the left pair at y 35.
		this.addComponent(134, 35);
		this.addComponent(152, 35);

		this.addStandardInventorySlots(playerInventory, 8, 84);
	}

	@Override
	public boolean isReady() {
		return NukePrototypeBlockEntity.isReady(container());
	}
}
