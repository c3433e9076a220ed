/*
 * Reads its channel through ItemRTTYPager.getChannel, so it shares the pager's "channel" entry in
 * custom data. Used on a block, it sends the block's coordinates as text on that channel and
 * confirms this in the action bar. Used in the air, it opens the designator screen on the client.
 */
package com.selnera.items.tool;

import com.selnera.handler.radio.RadioSystem;

import dev.golem.core.world.CompatItem;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * A radio designator: used on a block it transmits that block's coordinates on its channel;
 * used in the air it opens the screen that sets the channel.
 */
public class ItemRTTYDesignator extends CompatItem {

	public ItemRTTYDesignator(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		ItemStack stack = context.getItemInHand();
		String channel = ItemRTTYPager.getChannel(stack);
		// An empty string means no channel is set, so the use returns PASS and sends nothing.
		if (channel.isEmpty()) return InteractionResult.PASS;
		if (!context.getLevel().isClientSide()) {
			BlockPos pos = context.getClickedPos();
			// The text is the three coordinates separated by spaces: a block at 10, 64, -3 sends
			// "10 64 -3".
			RadioSystem.send(context.getLevel(), channel, pos.getX() + " " + pos.getY() + " " + pos.getZ());
			Player player = context.getPlayer();
			if (player != null) player.displayClientMessage(Component.literal("Sent " + pos.toShortString() + " on " + channel).withStyle(ChatFormatting.GREEN), true);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		// The screen opens on the client only, and the server side simply returns SUCCESS.
		if (level.isClientSide()) UtilityToolScreens.open(UtilityToolScreens.Kind.RTTY_DESIGNATOR, player.getItemInHand(hand));
		return InteractionResult.SUCCESS;
	}
}
