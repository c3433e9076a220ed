package com.selnera.inventory.slot;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

/** A furnace's output slot; players only take from it. */
public class SlotSmelting extends SlotRecipeOutput {

	public SlotSmelting(Player player, Container container, int index, int x, int y) {
		super(player, container, index, x, y);
	}
}
