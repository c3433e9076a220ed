/*
 * Use opens a ContainerLeadBox menu titled with the held stack's hover name. The hand that holds
 * the box is passed both to the container and to Menus.openWithHand. The menu is opened only for a
 * ServerPlayer, and the client side just reports success.
 */
package com.selnera.items.tool;

import com.selnera.inventory.ModUtilityToolMenus;
import com.selnera.inventory.container.ContainerLeadBox;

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
 * The containment box: a lead-lined box whose contents give off no radiation while inside.
 */
public class ItemLeadBox extends CompatItem {

	public ItemLeadBox(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (player instanceof ServerPlayer serverPlayer) {
			// The hand is captured by the lambda, so the container is built for the same hand the
			// box was used from.
			Menus.openWithHand(serverPlayer, new SimpleMenuProvider(
					(id, inventory, p) -> new ContainerLeadBox(ModUtilityToolMenus.LEAD_BOX.get(), id, inventory, hand),
					player.getItemInHand(hand).getHoverName()), hand);
		}
		return InteractionResult.SUCCESS;
	}
}
