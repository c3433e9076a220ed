/*
 * Removes the clicked block on the server by setting air in its place. The client changes nothing
 * but still returns success.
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
 * The eraser wand: a debug tool that removes the block it is used on, without drops.
 */
public class ItemWand extends CompatItem {

	public ItemWand(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		Player player = context.getPlayer();
		BlockPos pos = context.getClickedPos();
		// UPDATE_ALL notifies the neighbours and sends the change to clients.
		if (!level.isClientSide()) level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_ALL);
		return InteractionResult.SUCCESS;
	}
}
