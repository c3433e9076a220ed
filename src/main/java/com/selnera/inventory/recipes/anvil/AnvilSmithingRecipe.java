package com.selnera.inventory.recipes.anvil;

import com.selnera.inventory.RecipesCommon;
import com.selnera.items.special.ItemHot;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * An anvil recipe that joins a left and a right input into one output at the anvil's tier or
 * above. A shapeless one also takes its inputs the other way round. A hot one only takes heated
 * inputs and hands the heat on to its output, so its result lasts only while the inputs stay hot.
 */
public class AnvilSmithingRecipe {

	public enum Kind { NORMAL, HOT }

	public final int tier;
	protected final ItemStack output;
	protected final RecipesCommon.AStack left;
	protected final RecipesCommon.AStack right;
	public Kind kind = Kind.NORMAL;
	public boolean shapeless;
	private String name;

	public AnvilSmithingRecipe(int tier, ItemStack output, RecipesCommon.AStack left, RecipesCommon.AStack right) {
		this.tier = tier;
		this.output = output;
		this.left = left;
		this.right = right;
		this.name = "smithing." + output.getItem();
	}

	public String getInternalName() {
		return name;
	}

	AnvilSmithingRecipe named(String name) {
		this.name = name;
		return this;
	}

	protected boolean doesStackMatch(ItemStack input, RecipesCommon.AStack recipe) {
		return recipe.matchesRecipe(input, false);
	}

	private boolean stackMatches(ItemStack input, RecipesCommon.AStack recipe, long tick) {
		if (kind == Kind.HOT && ItemHot.getHeat(input, tick) < 0.5D) return false;
		return doesStackMatch(input, recipe);
	}

	/** 0 where the inputs match as they lie, 1 where they match swapped (shapeless only), -1 where they do not. */
	public int matchesInt(ItemStack first, ItemStack second, long tick) {
		if (stackMatches(first, left, tick) && stackMatches(second, right, tick)) return 0;
		if (shapeless && stackMatches(first, right, tick) && stackMatches(second, left, tick)) return 1;
		return -1;
	}

	/** The game time the match of these inputs ends, when the first input cools below half heat; never for a cold recipe. */
	public long expiresAt(ItemStack first, ItemStack second) {
		if (kind != Kind.HOT) return Long.MAX_VALUE;
		return Math.min(halfHeatAt(first), halfHeatAt(second));
	}

	private static long halfHeatAt(ItemStack stack) {
		int max = ItemHot.getMaxHeat(stack);
		Long until = stack.get(com.selnera.items.ModDataComponents.HOT_UNTIL.get());
		return max <= 0 || until == null ? Long.MAX_VALUE : until - max / 2;
	}

	public ItemStack getOutput(ItemStack first, ItemStack second) {
		return output.copy();
	}

	/** The output for these inputs now; a hot recipe's output is as hot as its inputs on average. */
	public ItemStack getOutput(ItemStack first, ItemStack second, long tick) {
		ItemStack result = getOutput(first, second);
		if (kind == Kind.HOT) updateOutputHeat(result, first, second, tick);
		return result;
	}

	/** Heats {@code stock} to the inputs' average heat at {@code tick}. */
	public void updateOutputHeat(ItemStack stock, ItemStack first, ItemStack second, long tick) {
		double heat = (ItemHot.getHeat(first, tick) + ItemHot.getHeat(second, tick)) / 2D;
		ItemHot.heatUp(stock, tick, heat);
	}

	/** How many items of input {@code index} one craft takes, the inputs lying swapped where {@code mirrored}. */
	public int amountConsumed(int index, boolean mirrored) {
		boolean leftSide = (index == 0) != mirrored;
		return (leftSide ? left : right).stacksize;
	}

	public ItemStack getSimpleOutput() {
		return output.copy();
	}

	public List<ItemStack> getLeft() {
		return left.getDisplayStacks();
	}

	public List<ItemStack> getRight() {
		return right.getDisplayStacks();
	}
}
