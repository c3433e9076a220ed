/*
 * On the server, tells the using player the clicked position and the registry key of the block
 * there. A use without a player sends nothing.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * The survey wand: a debug tool that names the block it is used on and where it is.
 */
public class ItemWandS extends CompatItem {

	public ItemWandS(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		Player player = context.getPlayer();
		BlockPos pos = context.getClickedPos();
		// The message reads like "12, 64, -3: minecraft:stone". The false argument puts it in
		// chat, not on the action bar.
		if (!level.isClientSide() && player != null) player.displayClientMessage(Component.literal(pos.toShortString() + ": " + net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock())), false);
		return InteractionResult.SUCCESS;
	}
}
