package com.selnera.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A slot a machine puts its products in; players only take from it. */
public class SlotCraftingOutput extends Slot {

	protected final Player player;

	public SlotCraftingOutput(Player player, Container container, int index, int x, int y) {
		super(container, index, x, y);
		this.player = player;
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		return false;
	}
}
