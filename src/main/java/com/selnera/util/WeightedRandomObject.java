package com.selnera.util;

import com.selnera.inventory.recipes.SILEXRecipes;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** Weighted picks that follow a saved cursor instead of chance. */
public final class WeightedRandomObject {

	private WeightedRandomObject() {}

	/**
	 * Steps the cursor one unit of weight through the outputs and returns a copy of the output it
	 * lands on, so over one full cycle each output comes up as often as its weight says. Null when
	 * there is nothing to pick.
	 */
	public static @Nullable ItemStack pickDeterministic(List<SILEXRecipes.WeightedOutput> outputs, int[] cursor) {
		long total = 0;
		for (SILEXRecipes.WeightedOutput out : outputs) total += Math.max(0, out.weight());
		if (total <= 0) return null;
		long position = Math.floorMod(cursor[0], total);
		cursor[0] = (int) ((position + 1) % total);
		for (SILEXRecipes.WeightedOutput out : outputs) {
			position -= Math.max(0, out.weight());
			if (position < 0) return out.stack().copy();
		}
		return null;
	}
}
