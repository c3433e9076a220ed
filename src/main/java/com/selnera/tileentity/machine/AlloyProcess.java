package com.selnera.tileentity.machine;

import com.selnera.inventory.NTMItemHandler;
import com.selnera.inventory.recipes.DiFurnaceRecipes;

import net.minecraft.world.item.ItemStack;

/** The alloy step the blast furnaces share: two inputs in, one output out. */
final class AlloyProcess {

	private AlloyProcess() {}

	/** The recipe match for the two input slots if its product fits the output slot, else null. */
	static DiFurnaceRecipes.Match match(NTMItemHandler inventory, int inA, int inB, int out) {
		ItemStack a = inventory.getStackInSlot(inA);
		ItemStack b = inventory.getStackInSlot(inB);
		if(a.isEmpty() || b.isEmpty()) return null;
		DiFurnaceRecipes.Match match = DiFurnaceRecipes.INSTANCE.getMatch(a, b);
		if(match == null || match.recipe().outputItem == null || match.recipe().outputItem.length == 0) return null;
		if(a.getCount() < match.firstCount() || b.getCount() < match.secondCount()) return null;
		ItemStack product = match.recipe().outputItem[0];
		if(!inventory.insertItem(out, product.copy(), true).isEmpty()) return null;
		return match;
	}

	static void process(NTMItemHandler inventory, int inA, int inB, int out, DiFurnaceRecipes.Match match) {
		inventory.insertItem(out, match.recipe().outputItem[0].copy(), false);
		inventory.extractItem(inA, match.firstCount(), false);
		inventory.extractItem(inB, match.secondCount(), false);
	}
}
