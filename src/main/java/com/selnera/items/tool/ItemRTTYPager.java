/*
 * Keeps its channel and the stamp of the last message shown in custom data. On every inventory
 * tick, in any slot, it reads the channel's latest message from RadioSystem. It shows the message
 * only when its stamp differs from the saved one, then saves that stamp, so each message appears
 * once per pager. setChannel is how the screen stores the channel, and the designator reads it
 * through getChannel.
 */
package com.selnera.items.tool;

import com.selnera.handler.radio.RadioChannel;
import com.selnera.handler.radio.RadioSystem;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * A pager: it listens on one radio channel and shows each new message on it to whoever carries
 * it. Its screen sets the channel.
 */
public class ItemRTTYPager extends CompatItem {

	public ItemRTTYPager(Item.Properties properties) {
		super(properties);
	}

	public static String getChannel(ItemStack stack) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		// With no custom data or no key, the result is the empty string, which callers treat as no
		// channel set.
		return data == null ? "" : data.copyTag().getStringOr("channel", "");
	}

	public static void setChannel(ItemStack stack, String channel) {
		// Overwrites the stored channel while leaving other custom data, such as the stamp, in
		// place.
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString("channel", channel));
	}

	private static long lastStamp(ItemStack stack) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		// Returns 0 when nothing has been shown yet.
		return data == null ? 0 : data.copyTag().getLongOr("stamp", 0);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (level.isClientSide()) UtilityToolScreens.open(UtilityToolScreens.Kind.PAGER, player.getItemInHand(hand));
		return InteractionResult.SUCCESS;
	}

	@Override
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
		String channel = getChannel(stack);
		// No slot check is made, so the pager works anywhere in a player's inventory. Entities
		// that are not players are skipped.
		if (channel.isEmpty() || !(entity instanceof Player player)) return;
		RadioChannel message = RadioSystem.read(level, channel);
		if (message == null || message.stamp() == lastStamp(stack)) return;
		// The stamp is saved before the message is displayed, so on the next tick the same message
		// matches the saved stamp and is skipped.
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong("stamp", message.stamp()));
		// Shown in chat rather than the action bar so messages remain as a history, for example
		// "[alpha] hello".
		player.displayClientMessage(Component.literal("[" + channel + "] " + message.text()).withStyle(ChatFormatting.YELLOW), false);
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		String channel = getChannel(stack);
		tooltip.add(Component.literal(channel.isEmpty() ? "No channel set" : "Channel: " + channel).withStyle(ChatFormatting.GRAY));
	}
}
