/*
 * Shows crystallizer recipes: the item input and the acid as two input slots, and the output in
 * one slot. Drawing adds the success chance as text, but only for recipes where it is below one.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.recipes.CrystallizerRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Crystallizer: an input and its acid into the output, with its chance where it is not sure. */
public class CrystallizerRecipeHandler extends JEIUniversalHandler<CrystallizerRecipes.CrystallizerRecipe> {

    public CrystallizerRecipeHandler(ViewerType<CrystallizerRecipes.CrystallizerRecipe> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    @Override
    protected List<List<ItemStack>> inputs(CrystallizerRecipes.CrystallizerRecipe recipe) {
        // The acid appears as a fluid icon item carrying the recipe's fluid and amount, in the
        // second input slot.
        return List.of(recipe.input.getDisplayStacks(), List.of(ItemFluidIcon.make(new FluidStack(recipe.fluid, recipe.acidAmount))));
    }

    @Override
    protected List<List<ItemStack>> outputs(CrystallizerRecipes.CrystallizerRecipe recipe) {
        return List.of(List.of(recipe.output));
    }

    @Override
    public void draw(CrystallizerRecipes.CrystallizerRecipe recipe, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        super.draw(recipe, graphics, mouseX, mouseY);
        // A chance of 1 or more is sure and shows nothing.
        if (recipe.chance < 1F) {
            // Locale.US always gives a decimal point; a chance of 0.25 prints as 25.0%.
            String chance = String.format(Locale.US, "%.1f%%", recipe.chance * 100F);
            // Right-aligned so the text ends at x 160, whatever its width.
            text(graphics, chance, 160 - textWidth(chance), 55);
        }
    }
}
