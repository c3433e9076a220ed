/*
 * Smithing recipe for heated items: a hot input matches only while its heat is at least 0.5.
 * Matching compares a zero-heat copy against the recipe stack. When both inputs and the output are
 * hot items, the result gets the average of the two inputs' heat. The left and right display
 * stacks are shown heated.
 */
package com.selnera.inventory.recipes.anvil;

import com.selnera.inventory.RecipesCommon;
import com.selnera.items.special.ItemHot;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class AnvilSmithingHotRecipe extends AnvilSmithingRecipe {
	public AnvilSmithingHotRecipe(int tier, ItemStack output, RecipesCommon.AStack left, RecipesCommon.AStack right) {
		super(tier, output, left, right);
	}

	@Override
	protected boolean doesStackMatch(ItemStack input, RecipesCommon.AStack recipe) {
		if(input != null && input.getItem() instanceof ItemHot && ItemHot.getHeat(input) < 0.5) {
			return false;
		}
		if(input != null && input.getItem() instanceof ItemHot) {
			// Heat is zeroed on a copy so stored heat does not block the match and the player's
			// stack is left unchanged.
			ItemStack withoutHeat = input.copy();
			ItemHot.setHeat(withoutHeat, 0);
			return recipe.matchesRecipe(withoutHeat, false);
		}
		return recipe.matchesRecipe(input, false);
	}

	@Override
	public ItemStack getOutput(ItemStack left, ItemStack right) {
		if(left.getItem() instanceof ItemHot && right.getItem() instanceof ItemHot && output.getItem() instanceof ItemHot) {
			ItemStack result = output.copy();
			// For example, left heat 1.0 and right heat 0.6 give a result heated to 0.8.
			ItemHot.heatUp(result, (ItemHot.getHeat(left) + ItemHot.getHeat(right)) / 2.0D);
			return result;
		}
		return output.copy();
	}

	@Override
	public List<ItemStack> getLeft() {
		ItemStack first = this.left.getDisplayStack();
		if(first.getItem() instanceof ItemHot) ItemHot.heatUp(first);
		return Collections.singletonList(first);
	}

	@Override
	public List<ItemStack> getRight() {
		ItemStack first = this.right.getDisplayStack();
		if(first.getItem() instanceof ItemHot) ItemHot.heatUp(first);
		return Collections.singletonList(first);
	}
}
