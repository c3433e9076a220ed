/*
 * Reports what sits at a clicked block. On the server, useOn sends the user chat lines naming the
 * block's registry id and its full state. A third line names the class of the block entity, when
 * there is one.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The analysis tool: used on a block it names the block, its state and its block entity.
 */
public class ItemAnalysisTool extends CompatItem {

	public ItemAnalysisTool(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		Player player = context.getPlayer();
		// Messages are sent from the server only. Without a player there is no one to tell, yet
		// the use still counts as success.
		if (level.isClientSide() || player == null) return InteractionResult.SUCCESS;
		BlockPos pos = context.getClickedPos();
		BlockState state = level.getBlockState(pos);
		// The registry key prints as namespace:path, for example minecraft:stone.
		player.displayClientMessage(Component.literal("Block: " + BuiltInRegistries.BLOCK.getKey(state.getBlock())).withStyle(ChatFormatting.YELLOW), false);
		// The state's string form lists the block and its property values.
		player.displayClientMessage(Component.literal("State: " + state).withStyle(ChatFormatting.GRAY), false);
		BlockEntity entity = level.getBlockEntity(pos);
		// Only the runtime class name is shown, not the entity's data; a block without a block
		// entity prints just two lines.
		if (entity != null) player.displayClientMessage(Component.literal("Block entity: " + entity.getClass().getSimpleName()).withStyle(ChatFormatting.GRAY), false);
		return InteractionResult.SUCCESS;
	}
}
