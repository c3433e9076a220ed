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
 * A bag for spare ammunition: opened, it holds a few stacks of rounds; the infinite bag never runs out.
 */
public class ItemAmmoBag extends CompatItem {

	/** The box screen: its texture, size, label rows and the slot grid. */
	public static final MenuItemBox.Layout LAYOUT = new MenuItemBox.Layout(Ids.of("hbm", "textures/gui/storage/gui_ammo_bag.png"), 176, 168, 6, 74, 2, 4);

	/** The infinite bag, whose rounds are never used up. */
	public final boolean infinite;

	public ItemAmmoBag(Item.Properties properties, boolean infinite) {
		super(properties);
		this.infinite = infinite;
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (player instanceof ServerPlayer serverPlayer) {
			Menus.openWithHand(serverPlayer, new SimpleMenuProvider(
					(id, inventory, p) -> new MenuItemBox(ModGunSupportMenus.AMMO_BAG.get(), id, inventory, LAYOUT, ModDataComponents.AMMO_BAG, hand),
					player.getItemInHand(hand).getHoverName()), hand);
		}
		return InteractionResult.SUCCESS;
	}
}
