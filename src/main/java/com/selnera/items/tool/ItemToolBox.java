/*
 * Opens the toolbox menu for the server-side player who used the item, building the container from
 * the registered menu type, the window id, the player's inventory and the hand holding the box,
 * with the held stack's display name as the screen title.
 */
package com.selnera.items.tool;

import com.selnera.inventory.ModMeleeKitMenus;
import com.selnera.inventory.container.ContainerToolBox;

import dev.golem.core.gui.Menus;
import dev.golem.core.world.CompatItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * A toolbox: opened, it holds a few stacks of tools and parts.
 */
public class ItemToolBox extends CompatItem {

	public ItemToolBox(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		// The client fails this check and opens nothing, but still returns success below.
		if (player instanceof ServerPlayer serverPlayer) {
			Menus.openWithHand(serverPlayer, new SimpleMenuProvider(
					(id, inventory, p) -> new ContainerToolBox(ModMeleeKitMenus.TOOLBOX.get(), id, inventory, hand),
					player.getItemInHand(hand).getHoverName()), hand);
		}
		return InteractionResult.SUCCESS;
	}
}
