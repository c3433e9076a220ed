/*
 * Makes an item whose right-click applies one of three effects, chosen by its Kind, and then swaps
 * one syringe from the stack for an empty one. The effects and the swap happen only on the server;
 * the client just reports success so the hand animates. Players with instabuild keep the stack
 * unchanged.
 */
package com.selnera;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class HbmSyringeItem extends Item {

	private final Kind kind;

	public HbmSyringeItem(Properties properties, Kind kind) {
		super(properties);
		this.kind = kind;
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (level.isClientSide) {
			return InteractionResultHolder.sidedSuccess(stack, true);
		}

		switch (this.kind) {
			case ANTIDOTE -> player.removeAllEffects();
			// 30 points of magic damage, which is fifteen hearts.
			case POISON -> player.hurt(level.damageSources().magic(), 30.0F);
			case AWESOME -> applyAwesomeEffects(player);
		}
		return InteractionResultHolder.success(replace(player, stack));
	}

	private static void applyAwesomeEffects(Player player) {
		// Amplifiers count from zero, so 9 means level 10. A duration of 1000 ticks is 50 seconds
		// at 20 ticks per second, while the nausea at the end lasts only 100 ticks.
		player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 1000, 9));
		player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 1000, 9));
		player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 1000, 0));
		player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 1000, 24));
		player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 1000, 9));
		player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 1000, 6));
		player.addEffect(new MobEffectInstance(MobEffects.JUMP, 1000, 9));
		player.addEffect(new MobEffectInstance(MobEffects.HEALTH_BOOST, 1000, 9));
		player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 1000, 4));
		player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 4));
	}

	/**
	 * With a stack of 1, the stack shrinks to empty and the empty syringe takes its place in the
	 * hand. With a stack of 3, two stay in the hand and the empty syringe goes into the inventory,
	 * or is dropped at the player if the inventory is full.
	 */
	private static ItemStack replace(Player player, ItemStack stack) {
		if (player.getAbilities().instabuild) {
			return stack;
		}

		stack.shrink(1);
		ItemStack empty = new ItemStack(HbmControlItems.SYRINGE_EMPTY.get());
		if (stack.isEmpty()) {
			return empty;
		}
		if (!player.getInventory().add(empty)) {
			player.drop(empty, false);
		}
		return stack;
	}

	public enum Kind {
		ANTIDOTE,
		POISON,
		AWESOME
	}
}
