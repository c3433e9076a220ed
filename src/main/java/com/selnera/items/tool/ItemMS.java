/*
 * The tool reports a flat mining speed of 1000 for every block state. After a block is mined, the
 * server sets that position to air with full update flags. mineBlock reports true in every case.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

/**
 * The mystery shovel digs anything at once; whatever it digs is gone, without a drop.
 */
public class ItemMS extends CompatItem {

	public ItemMS(Item.Properties properties) {
		super(properties);
	}

	@Override
	public float getDestroySpeed(ItemStack stack, BlockState state) {
		// The speed is constant for every state and does not depend on the block's kind or
		// hardness.
		return 1_000F;
	}

	@Override
	public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
		// Only the server writes the air block; on the client this method changes nothing.
		if (level instanceof ServerLevel) level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		return true;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.literal("Digs anything. Keeps nothing.").withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
	}
}
