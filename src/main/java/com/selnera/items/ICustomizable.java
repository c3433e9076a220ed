package com.selnera.items;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * A contract for items that can be customized by a player.
 *
 */
public interface ICustomizable {

	/**
	 * Receives customization parameters and updates the item stack accordingly.
	 * @param player the player making the request
	 * @param stack the item to apply customizations to
	 * @param combinedMods a sequence of string parameters encoding customization
	 */
	void customize(ServerPlayer player, ItemStack stack, String... combinedMods);

}
