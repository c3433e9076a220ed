/*
 * Holds the live item-to-treatment lookup and runs treatments. applyDataPack rebuilds the rule map
 * and a per-item random map from the registry, then swaps both in together. use handles USE rules,
 * and consumed handles CONSUME rules. Both go through execute, which plays the sound and then runs
 * the actions in order with that item's random. clear resets both maps to empty.
 */
package com.selnera.items.food;

import com.selnera.config.VersatileConfig;
import com.selnera.sound.EntitySounds;
import com.selnera.util.InventoryUtil;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.level.Level;

public final class ConsumableTreatments {

	/**
	 * No nutrition or saturation, but alwaysEdible lets it be consumed even with a full hunger
	 * bar.
	 */
	public static final FoodProperties MEDICINE_FOOD = new FoodProperties.Builder()
			.nutrition(0)
			.saturationModifier(0.0F)
			.alwaysEdible()
			.build();

	public static final Consumable MEDICINE_CONSUMABLE = Consumable.builder()
			.consumeSeconds(0.5F)
			.build();

	/**
	 * Replaced wholesale rather than mutated; stays empty until applyDataPack runs.
	 */
	private static Reference2ObjectOpenHashMap<Item, ConsumableTreatment> treatments = new Reference2ObjectOpenHashMap<>(0);
	/**
	 * One RandomSource per target item, recreated on every reload.
	 */
	private static Reference2ObjectOpenHashMap<Item, RandomSource> randoms = new Reference2ObjectOpenHashMap<>(0);

	private ConsumableTreatments() {}

	/**
	 * Fills new maps and assigns them only at the end, so a duplicate-target exception leaves the
	 * previous maps in use.
	 */
	public static void applyDataPack(RegistryAccess registries) {
		Reference2ObjectOpenHashMap<Item, ConsumableTreatment> next = new Reference2ObjectOpenHashMap<>();
		Reference2ObjectOpenHashMap<Item, RandomSource> nextRandoms = new Reference2ObjectOpenHashMap<>();
		Map<Item, Identifier> claims = new HashMap<>();

		for(Holder.Reference<ConsumableTreatment> holder : registries.lookupOrThrow(ConsumableTreatment.REGISTRY).listElements().toList()) {
			for(Holder<Item> target : holder.value().targets()) {
				// If entries a and b both list item X, the second claim returns a's id and the
				// load fails naming both; an item listed twice in one entry's set fails the same
				// way.
				Identifier prior = claims.putIfAbsent(target.value(), holder.key().identifier());
				if(prior != null) {
					throw new IllegalStateException("Duplicate treatment target " + target.unwrapKey().orElseThrow().identifier()
							+ ": " + prior + " and " + holder.key().identifier());
				}
				next.put(target.value(), holder.value());
				nextRandoms.put(target.value(), RandomSource.create());
			}
		}

		treatments = next;
		randoms = nextRandoms;
	}

	public static ConsumableTreatment forStack(ItemStack stack) {
		// Null when the item has no treatment.
		return treatments.get(stack.getItem());
	}

	/**
	 * Null means no rule applies. Potion sickness is checked before the trigger, so a blocked
	 * CONSUME rule also returns PASS.
	 */
	public static InteractionResult use(ItemStack stack, Level level, Player player, InteractionHand hand) {
		ConsumableTreatment rule = forStack(stack);
		if(rule == null) return null;
		if(rule.blockWhenPotionSick() && VersatileConfig.hasPotionSickness(player)) return InteractionResult.PASS;
		if(rule.trigger() != ConsumableTreatment.Trigger.USE) return null;

		// Only the server swaps the stack and runs the actions; the client just reports SUCCESS.
		if(level instanceof ServerLevel) {
			Item item = stack.getItem();
			// The held stack is exchanged for the remainder or an empty stack, and the returned
			// stack becomes the transformed held item.
			ItemStack held = InventoryUtil.exchangeHeld(player, stack, rule.remainder()
					.map(remainder -> new ItemStack(remainder.value()))
					.orElse(ItemStack.EMPTY));
			execute(rule, item, player);
			return InteractionResult.SUCCESS.heldItemTransformedTo(held);
		}

		return InteractionResult.SUCCESS;
	}

	public static void consumed(ConsumableTreatment rule, Item item, Level level, LivingEntity entity) {
		// Skipped on the client, for non-player entities, for null rules and for USE rules.
		if(rule == null || rule.trigger() != ConsumableTreatment.Trigger.CONSUME || !(level instanceof ServerLevel) || !(entity instanceof Player player)) return;
		execute(rule, item, player);
	}

	private static void execute(ConsumableTreatment rule, Item item, Player player) {
		rule.sound().ifPresent(sound -> EntitySounds.play(player, player.getX(), player.getY(), player.getZ(),
				sound.value(), SoundSource.PLAYERS, 1.0F, 1.0F));

		// This map is built alongside the treatment map, so every treated item has its own random.
		RandomSource random = randoms.get(item);
		for(TreatmentAction step : rule.actions()) {
			step.run(player, random);
		}
	}

	public static void clear() {
		treatments = new Reference2ObjectOpenHashMap<>(0);
		randoms = new Reference2ObjectOpenHashMap<>(0);
	}
}
