package com.selnera.inventory.recipes.ingredient;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** An ingredient with an amount: a stack matches when it is the ingredient and holds at least {@code count}. */
public record CountIngredient(Ingredient ingredient, int count) implements Predicate<ItemStack> {

	@Override
	public boolean test(ItemStack stack) {
		return !stack.isEmpty() && ingredient.test(stack) && stack.getCount() >= count;
	}

	/** A stack of {@code count} of each of the ingredient's items. */
	public List<ItemStack> displayStacks() {
		return ingredient.items().map(item -> new ItemStack(item.value(), count)).toList();
	}

	/** The ingredient's items in turn, one every {@code period} of {@code time}, each of {@code count}; empty when it has none. */
	public ItemStack extractForCyclingDisplay(long time, int period) {
		List<Holder<Item>> items = ingredient.items().toList();
		if (items.isEmpty()) return ItemStack.EMPTY;
		int index = (int) Math.floorMod(time / Math.max(1, period), (long) items.size());
		return new ItemStack(items.get(index).value(), count);
	}
}
