package com.selnera.inventory.slot;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A ghost slot holding a template: the menu sets it on click, players never put items in or take
 * them out. It holds one item unless {@link #allowStackSize()} lets it hold a count.
 */
public class SlotPattern extends Slot {

	private boolean stackSize;

	public SlotPattern(Container container, int index, int x, int y) {
		super(container, index, x, y);
	}

	/** Lets the template carry a count. */
	public SlotPattern allowStackSize() {
		this.stackSize = true;
		return this;
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		return false;
	}

	@Override
	public boolean mayPickup(Player player) {
		return false;
	}

	@Override
	public int getMaxStackSize() {
		return stackSize ? super.getMaxStackSize() : 1;
	}
}
