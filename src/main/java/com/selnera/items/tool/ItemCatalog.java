package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;

import java.util.function.Consumer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Bobmazon catalog: opened, it shows the shop. The hidden catalog carries the special offers.
 */
public class ItemCatalog extends CompatItem {

	private static Consumer<ItemStack> screenOpener = stack -> { };

	/** The hidden catalog, with the special offers. */
	public final boolean hidden;

	public ItemCatalog(Item.Properties properties, boolean hidden) {
		super(properties);
		this.hidden = hidden;
	}

	public static void setClientScreenOpener(Consumer<ItemStack> opener) {
		screenOpener = opener;
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (level.isClientSide()) screenOpener.accept(player.getItemInHand(hand));
		return InteractionResult.SUCCESS;
	}
}
