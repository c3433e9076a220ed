/*
 * Opens the bag's storage screen. On the server, use opens a MenuItemBox of the PLASTIC_BAG menu
 * type, which is given LAYOUT, the PLASTIC_BAG data component and the hand holding the bag. The
 * client opens nothing itself and returns SUCCESS.
 */
package com.selnera.items.tool;

import com.selnera.inventory.ModGunSupportMenus;
import com.selnera.inventory.container.MenuItemBox;
import com.selnera.items.ModDataComponents;

import dev.golem.core.Ids;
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
 * A plastic bag: opened, it holds a few stacks of anything.
 */
public class ItemPlasticBag extends CompatItem {

	/** The box screen: its texture, size, label rows and the slot grid. */
	public static final MenuItemBox.Layout LAYOUT = new MenuItemBox.Layout(Ids.of("hbm", "textures/gui/storage/gui_plastic_bag.png"), 176, 168, 6, 74, 1, 5);

	public ItemPlasticBag(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		// Only a server player opens the menu, so the client side returns SUCCESS without one.
		if (player instanceof ServerPlayer serverPlayer) {
			// The factory passes the using hand so the box is bound to that hand's stack, and the
			// title is the stack's hover name, so a renamed bag shows its own name.
			Menus.openWithHand(serverPlayer, new SimpleMenuProvider(
					(id, inventory, p) -> new MenuItemBox(ModGunSupportMenus.PLASTIC_BAG.get(), id, inventory, LAYOUT, ModDataComponents.PLASTIC_BAG, hand),
					player.getItemInHand(hand).getHoverName()), hand);
		}
		return InteractionResult.SUCCESS;
	}
}
