/*
 * Eats the peas on use. When the player can eat, the server adds 2 food with a saturation modifier
 * of 0.3, plays the eating sound, and takes one pea from the hand unless the player is in
 * creative.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * A handful of peas: eaten in one go, they fill two points of hunger.
 */
public class ItemPeas extends CompatItem {

	public ItemPeas(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		// With a full hunger bar the use returns PASS on both sides, so nothing is eaten and
		// nothing is used up.
		if (!player.getFoodData().needsFood()) return InteractionResult.PASS;
		// Food, sound and shrinking happen on the server only, while the client still returns
		// SUCCESS so both sides agree the use went through.
		if (!level.isClientSide()) {
			player.getFoodData().eat(2, 0.3F);
			level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EAT.value(), SoundSource.PLAYERS, 0.5F, 1.2F);
			if (!player.isCreative()) player.getItemInHand(hand).shrink(1);
		}
		return InteractionResult.SUCCESS;
	}
}
