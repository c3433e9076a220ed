package com.selnera.items;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Interface for items that can be controlled by input sent from the client.
 *
 */
public interface IItemControlReceiver {

	/**
	 * Receives control input and handles it.
	 * @param player the player
	 * @param stack the player's equipped stack
	 * @param keys the control data that the item is expected to know the names of
	 */
	void receiveControl(Player player, ItemStack stack, CompoundTag keys);
}
