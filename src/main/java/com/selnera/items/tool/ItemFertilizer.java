/*
 * On the server, one use scans the box two blocks out on x and z and one block up and down from
 * the clicked block. Every crop there that is not at its maximum age is set straight to that age.
 * The stack is used up only if at least one crop grew, and never for creative players.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Industrial fertilizer: one use ripens every crop in the 5x5 area around the one it is used on.
 */
public class ItemFertilizer extends CompatItem {

	public ItemFertilizer(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		// The client reports success without looking at the crops, since only the server changes
		// blocks.
		if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
		boolean grew = false;
		// betweenClosed includes both corners, giving 5 x 3 x 5 = 75 positions.
		for (BlockPos pos : BlockPos.betweenClosed(context.getClickedPos().offset(-2, -1, -2), context.getClickedPos().offset(2, 1, 2))) {
			BlockState state = level.getBlockState(pos);
			if (state.getBlock() instanceof CropBlock crop && !crop.isMaxAge(state)) {
				level.setBlock(pos, crop.getStateForAge(crop.getMaxAge()), Block.UPDATE_ALL);
				grew = true;
			}
		}
		// When nothing could grow, the use passes and the stack is kept.
		if (!grew) return InteractionResult.PASS;
		if (context.getPlayer() == null || !context.getPlayer().isCreative()) context.getItemInHand().shrink(1);
		return InteractionResult.SUCCESS;
	}
}
