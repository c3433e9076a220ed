/*
 * Applies one of four injection effects when a player uses the item, chosen by the kind fixed at
 * construction. It then trades one use for an empty metal syringe.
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

public final class HbmMetalSyringeItem extends Item {
	private final Kind kind;

	public HbmMetalSyringeItem(Item.Properties properties, Kind kind) {
		super(properties);
		this.kind = kind;
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// The client only reports success so the hand swings; healing, effects and stack changes
		// happen once, on the server.
		if (level.isClientSide) {
			return InteractionResultHolder.sidedSuccess(stack, true);
		}

		switch (kind) {
			case STIMPAK -> player.heal(5.0F);
			// Durations are in ticks at 20 per second: 20 * 240 = 4800 ticks, which is four
			// minutes. Amplifier 2 is effect level III.
			case MEDX -> player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 20 * 240, 2));
			case PSYCHO -> {
				player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 20 * 120, 0));
				player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 20 * 120, 0));
			}
			case SUPER -> {
				player.heal(25.0F);
				player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20 * 10, 0));
			}
		}

		return InteractionResultHolder.success(replace(player, stack));
	}

	private static ItemStack replace(Player player, ItemStack stack) {
		// Creative players keep the full stack and get no empty syringe.
		if (player.getAbilities().instabuild) {
			return stack;
		}

		stack.shrink(1);
		ItemStack result = new ItemStack(HbmControlItems.SYRINGE_METAL_EMPTY.get());
		// If that was the last item, the empty syringe takes its place in the hand. Otherwise it
		// goes to the inventory, or is dropped at the player when there is no room.
		if (stack.isEmpty()) {
			return result;
		}

		if (!player.getInventory().add(result)) {
			player.drop(result, false);
		}
		return stack;
	}

	public enum Kind {
		STIMPAK,
		MEDX,
		PSYCHO,
		SUPER
	}
}
