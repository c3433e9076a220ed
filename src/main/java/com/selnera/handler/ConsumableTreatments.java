/*
 * Looks up a per-item consumable treatment from a data map and runs it from two generic hooks:
 * when an item use finishes and when an item is clicked. Items implementing Handled are skipped by
 * both hooks. `init` installs the hooks once. `finished` runs CONSUME treatments on the server.
 * `clicked` runs USE treatments and turns a blocked treatment into FAIL. The null-tolerant lookups
 * `of`, `has` and `blocked` give other code the same view of the map.
 */
package com.selnera.handler;

import com.selnera.api.data.HbmDataMaps;

import dev.golem.core.world.ItemClicks;
import dev.golem.core.world.ItemUses;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Bridges treatment data to the generic item-use-finish and item-click hooks. Items marked
 * {@link Handled} keep their own item-specific triggers and are skipped here.
 */
public final class ConsumableTreatments {

	/**
	 * Only read and written inside the synchronized `init`, so repeated or concurrent calls
	 * register each hook at most once.
	 */
	private static boolean installed;

	/** Marker for concrete items whose own {@code finishUsingItem}/use hook owns treatment behavior. */
	public interface Handled {
	}

	private ConsumableTreatments() {
	}

	public static ConsumableTreatment of(ItemStack stack) {
		// An empty stack yields null, the same as an item with no map entry, so callers only need
		// a null check.
		return stack.isEmpty() ? null : of(stack.getItem());
	}

	public static ConsumableTreatment of(Item item) {
		return HbmDataMaps.CONSUMABLE_TREATMENT.get(item);
	}

	public static boolean has(Item item, ConsumableTreatment.Trigger trigger) {
		var treatment = of(item);
		return treatment != null && treatment.has(trigger);
	}

	public static boolean blocked(Item item, LivingEntity entity) {
		var treatment = of(item);
		return treatment != null && treatment.blocked(entity);
	}

	public static synchronized void init() {
		if (installed) return;
		installed = true;
		ItemUses.onFinish(ConsumableTreatments::finished);
		ItemClicks.register(ConsumableTreatments::clicked);
	}

	static void finished(LivingEntity entity, ItemStack before) {
		// Client-side calls return here, so treatments only run with a ServerLevel; the check uses
		// the stack as it was before the use finished.
		if (before.getItem() instanceof Handled || !(entity.level() instanceof ServerLevel level)) return;

		var treatment = of(before);
		if (treatment != null && treatment.has(ConsumableTreatment.Trigger.CONSUME)) {
			treatment.run(ConsumableTreatment.Context.eaten(level, entity));
		}
	}

	public static InteractionResult clicked(Player player, InteractionHand hand) {
		var held = player.getItemInHand(hand);
		if (held.getItem() instanceof Handled) return InteractionResult.PASS;

		var treatment = of(held);
		if (treatment == null) return InteractionResult.PASS;

		// A USE treatment claims the click: a blocked player gets FAIL, otherwise the treatment
		// runs on the server and both sides return SUCCESS.
		if (treatment.has(ConsumableTreatment.Trigger.USE)) {
			if (treatment.blocked(player)) return InteractionResult.FAIL;
			if (player.level() instanceof ServerLevel level) {
				treatment.run(ConsumableTreatment.Context.use(level, player, player, hand));
			}
			return InteractionResult.SUCCESS;
		}
		// CONSUME treatments do not run on click; here they only refuse the click with FAIL when
		// the player is blocked, and otherwise PASS so normal use can begin.
		if (treatment.has(ConsumableTreatment.Trigger.CONSUME) && treatment.blocked(player)) {
			return InteractionResult.FAIL;
		}
		return InteractionResult.PASS;
	}
}
