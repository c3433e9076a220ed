/*
 * Presents SILEX recipes in the recipe viewer: buildRecipes registers the recipe set and takes a
 * fixed copy, inputs shows the one input's stacks, and outputs gives each weighted output its own
 * slot. draw prints the laser strength on the left and each output's percentage chance on the
 * right, in the same order as the output slots.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.recipes.SILEXRecipes;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** SILEX: one input split by a laser of at least the given wavelength into weighted outputs. */
public class SILEXRecipeHandler extends JEIUniversalHandler<SILEXRecipes.SILEXRecipe> {

    public SILEXRecipeHandler(ViewerType<SILEXRecipes.SILEXRecipe> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    public static List<SILEXRecipes.SILEXRecipe> buildRecipes() {
        // The copy is taken after register, and List.copyOf gives an unmodifiable snapshot that
        // later changes to SILEXRecipes.recipes do not reach.
        SILEXRecipes.register();
        return List.copyOf(SILEXRecipes.recipes);
    }

    @Override
    protected List<List<ItemStack>> inputs(SILEXRecipes.SILEXRecipe recipe) {
        return List.of(recipe.input.getDisplayStacks());
    }

    @Override
    protected List<List<ItemStack>> outputs(SILEXRecipes.SILEXRecipe recipe) {
        List<List<ItemStack>> outputs = new ArrayList<>();
        for (SILEXRecipes.WeightedOutput output : recipe.outputs) outputs.add(List.of(output.stack()));
        return outputs;
    }

    @Override
    public void draw(SILEXRecipes.SILEXRecipe recipe, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        super.draw(recipe, graphics, mouseX, mouseY);
        text(graphics, recipe.laserStrength.name(), 3, 55);
        // The chance of each output, in output order.
        int total = recipe.totalWeight();
        StringBuilder chances = new StringBuilder();
        for (SILEXRecipes.WeightedOutput output : recipe.outputs) {
            if (!chances.isEmpty()) chances.append(' ');
            // Each chance is the weight times 100 over the total, rounded to a whole percent:
            // weights 3 and 1 give "75% 25%". A total of zero or less prints 0% for every output
            // instead of dividing by it.
            chances.append(String.format(Locale.US, "%.0f%%", total <= 0 ? 0D : output.weight() * 100D / total));
        }
        text(graphics, chances.toString(), 160 - textWidth(chances.toString()), 55);
    }
}
