/*
 * On use, the server reports the user's digamma level and a derived remaining percentage as chat
 * messages.
 */
package com.selnera.items.tool;

import com.selnera.capability.HbmLivingProps;

import dev.golem.core.world.CompatItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Reads out how much digamma its user has taken in, and how much of the player is left.
 */
public class ItemDigammaDiagnostic extends CompatItem {

	public ItemDigammaDiagnostic(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (!level.isClientSide()) {
			double digamma = HbmLivingProps.getDigamma(player);
			// Each 0.1 of digamma costs 10%, clamped at zero: digamma 2.5 gives 75, and digamma 10
			// or more gives 0.
			double left = Math.max(0, 100 - digamma * 10);
			// Truncates to three decimals, so 0.12345 prints as 0.123.
			player.displayClientMessage(Component.literal("Digamma: " + (int) (digamma * 1000) / 1000D + " DRX").withStyle(ChatFormatting.RED), false);
			// The int cast drops the fraction, so 74.6 shows as 74.
			player.displayClientMessage(Component.literal("Left: " + (int) left + "%").withStyle(ChatFormatting.RED), false);
		}
		return InteractionResult.SUCCESS;
	}
}
