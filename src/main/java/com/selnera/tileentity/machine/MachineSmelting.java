package com.selnera.tileentity.machine;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;

/** Looks up what the vanilla furnace makes of an item, for the machines that smelt. */
public final class MachineSmelting {

	private MachineSmelting() {}

	/** The smelting result, or empty when there is none or the level is a client's. */
	public static ItemStack result(Level level, ItemStack input) {
		if(input.isEmpty() || !(level instanceof ServerLevel server)) return ItemStack.EMPTY;
		SingleRecipeInput recipeInput = new SingleRecipeInput(input);
		Optional<RecipeHolder<SmeltingRecipe>> recipe = server.getServer().getRecipeManager().getRecipeFor(RecipeType.SMELTING, recipeInput, server);
		return recipe.map(r -> r.value().assemble(recipeInput)).orElse(ItemStack.EMPTY);
	}

	/** Whether the result fits fully into the given output stack. */
	public static boolean fits(ItemStack result, ItemStack output) {
		return !result.isEmpty() && (output.isEmpty() || ItemStack.isSameItemSameComponents(output, result)
				&& output.getCount() + result.getCount() <= output.getMaxStackSize());
	}
}
