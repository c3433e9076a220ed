package com.selnera.inventory.slot;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The slot a recipe's product lands in; players only take from it. */
public class SlotRecipeOutput extends Slot {

	protected final Player player;

	public SlotRecipeOutput(Player player, Container container, int index, int x, int y) {
		super(container, index, x, y);
		this.player = player;
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		return false;
	}
}
