/*
 * Intercepts REI's building of a crafting display from a recipe holder. State-shaped recipes get a
 * custom shaped display built from the recipe's first vanilla display, while any other recipe
 * returns early and reaches REI's default code.
 */
package com.selnera.mixin.rei;

import com.selnera.inventory.recipes.crafting.StateShapedRecipe;

import java.util.List;
import java.util.Optional;

import me.shedaniel.rei.api.common.util.EntryIngredients;
import me.shedaniel.rei.plugin.common.displays.crafting.CraftingDisplay;
import me.shedaniel.rei.plugin.common.displays.crafting.DefaultCraftingDisplay;
import me.shedaniel.rei.plugin.common.displays.crafting.DefaultCustomShapedDisplay;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A state-shaped recipe is shown as a custom shaped display built from its own
 * {@code ShapedCraftingRecipeDisplay}, so each slot keeps its full allowed item set.
 */
@Mixin(value = DefaultCraftingDisplay.class, remap = false)
public abstract class MixinDefaultCraftingDisplay {

	@Inject(method = "of", at = @At("HEAD"), cancellable = true)
	private static void hbm$stateShaped(RecipeHolder<? extends Recipe<?>> holder, CallbackInfoReturnable<CraftingDisplay> cir) {
		if (!(holder.value() instanceof StateShapedRecipe recipe)) return;
		// Relies on the recipe's first display being a shaped crafting display; any other display
		// type makes this cast throw.
		final ShapedCraftingRecipeDisplay display = (ShapedCraftingRecipeDisplay) recipe.display().getFirst();
		// Each ingredient slot display is converted on its own, so a slot that accepts several
		// items keeps all of them. The result becomes the single output entry, the holder's
		// identifier becomes the display location, and width and height carry the grid shape.
		cir.setReturnValue(new DefaultCustomShapedDisplay(
				display.ingredients().stream().map(EntryIngredients::ofSlotDisplay).toList(),
				List.of(EntryIngredients.ofSlotDisplay(display.result())),
				Optional.of(holder.id().identifier()),
				display.width(), display.height()));
	}
}
