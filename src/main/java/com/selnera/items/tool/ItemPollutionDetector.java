/*
 * On the server, use prints one chat line for each PollutionType value, measured at the player's
 * block position. Each line gives the type's name in lowercase and its amount cut to two decimals.
 */
package com.selnera.items.tool;

import com.selnera.handler.pollution.PollutionHandler;
import com.selnera.handler.pollution.PollutionType;

import dev.golem.core.world.CompatItem;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Reads out each kind of pollution where its user stands.
 */
public class ItemPollutionDetector extends CompatItem {

	public ItemPollutionDetector(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (!level.isClientSide()) {
			for (PollutionType type : PollutionType.values()) {
				float amount = PollutionHandler.getPollution(level, player.blockPosition(), type);
				// The amount is truncated, not rounded: 3.14159 becomes (int) 314.159 = 314, which
				// gives 3.14. Chat is used rather than the action bar so each type keeps its own
				// line instead of replacing the previous one.
				player.displayClientMessage(Component.literal(type.name().toLowerCase(Locale.ROOT) + ": " + (int) (amount * 100) / 100F).withStyle(ChatFormatting.YELLOW), false);
			}
		}
		return InteractionResult.SUCCESS;
	}
}
