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
 * The debug wand: a debug tool that reads out the light and the state at the block it is used on.
 */
public class ItemWandD extends CompatItem {

	public ItemWandD(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		Player player = context.getPlayer();
		BlockPos pos = context.getClickedPos();
		if (!level.isClientSide() && player != null) player.displayClientMessage(Component.literal(level.getBlockState(pos) + ", light " + level.getMaxLocalRawBrightness(pos.relative(context.getClickedFace()))), false);
		return InteractionResult.SUCCESS;
	}
}
