package com.selnera.util;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.anvil.AnvilConstructionRecipe;
import com.selnera.inventory.recipes.anvil.AnvilRecipes;
import com.selnera.inventory.recipes.ingredient.CountIngredient;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Paying for recipes out of a player's inventory and handing out their products. */
public final class InventoryUtil {

	private InventoryUtil() {}

	/** The container at {@code pos}, if the block entity there is one. */
	public static @Nullable Container containerAt(Level level, BlockPos pos) {
		return level.getBlockEntity(pos) instanceof Container container ? container : null;
	}

	/** Whether the player's main inventory holds every ingredient in its count. */
	public static boolean hasIngredients(Player player, List<CountIngredient> ingredients) {
		return pay(player, ingredients, false);
	}

	/** Takes every ingredient from the player's main inventory; nothing is taken unless all are there. */
	public static boolean consumeIngredients(Player player, List<CountIngredient> ingredients) {
		return pay(player, ingredients, false) && pay(player, ingredients, true);
	}

	private static boolean pay(Player player, List<CountIngredient> ingredients, boolean take) {
		int[] reserved = new int[player.getInventory().getNonEquipmentItems().size()];
		for (CountIngredient ingredient : ingredients) {
			if (!take(player.getInventory(), ingredient::test, ingredient.count(), reserved, take)) return false;
		}
		return true;
	}

	/**
	 * Whether the player's main inventory holds every stack in its size; with {@code remove} they are
	 * taken, but only when all are there.
	 */
	public static boolean doesPlayerHaveAStacks(Player player, List<? extends RecipesCommon.AStack> stacks, boolean remove) {
		if (!payStacks(player, stacks, false)) return false;
		return !remove || payStacks(player, stacks, true);
	}

	private static boolean payStacks(Player player, List<? extends RecipesCommon.AStack> stacks, boolean take) {
		int[] reserved = new int[player.getInventory().getNonEquipmentItems().size()];
		for (RecipesCommon.AStack stack : stacks) {
			if (!take(player.getInventory(), candidate -> stack.matchesRecipe(candidate, true), stack.stacksize, reserved, take)) return false;
		}
		return true;
	}

	/** Finds (and with {@code take} removes) {@code count} matching items, not counting those already reserved. */
	private static boolean take(Inventory inventory, Predicate<ItemStack> matches, int count, int[] reserved, boolean take) {
		List<ItemStack> items = inventory.getNonEquipmentItems();
		for (int slot = 0; slot < items.size() && count > 0; slot++) {
			ItemStack stack = items.get(slot);
			if (stack.isEmpty() || !matches.test(stack)) continue;
			int used = Math.min(count, stack.getCount() - reserved[slot]);
			if (used <= 0) continue;
			if (!take) reserved[slot] += used;
			count -= used;
			if (take) stack.shrink(used);
		}
		if (take) inventory.setChanged();
		return count <= 0;
	}

	/** Gives each output that passes its chance roll. */
	public static void giveChanceOutputs(Player player, List<AnvilConstructionRecipe.AnvilOutput> outputs) {
		for (AnvilConstructionRecipe.AnvilOutput output : outputs) {
			if (player.getRandom().nextFloat() < output.chance()) give(player, output.stack().copy());
		}
	}

	/** Gives each output that passes its chance roll. */
	public static void giveChanceStacksToPlayer(Player player, List<AnvilRecipes.AnvilOutput> outputs) {
		for (AnvilRecipes.AnvilOutput output : outputs) {
			if (player.getRandom().nextFloat() < output.chance) give(player, output.stack.copy());
		}
	}

	/**
	 * Uses one of the held stack and hands over {@code result}: it replaces the held stack when that
	 * is used up, else goes into the inventory. Players with infinite materials keep the held stack.
	 *
	 * @return the stack the hand holds afterwards.
	 */
	public static ItemStack exchangeHeld(Player player, ItemStack held, ItemStack result) {
		if (player.hasInfiniteMaterials()) {
			if (!result.isEmpty() && !player.getInventory().contains(result)) give(player, result);
			return held;
		}
		held.shrink(1);
		if (held.isEmpty()) return result;
		if (!result.isEmpty()) give(player, result);
		return held;
	}

	/** Into the inventory, or dropped at the player's feet when it does not fit. */
	private static void give(Player player, ItemStack stack) {
		if (!player.getInventory().add(stack)) player.drop(stack, false);
	}
}
