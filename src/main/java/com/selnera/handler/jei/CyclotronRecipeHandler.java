/*
 * Describes cyclotron recipes to the recipe viewer through the slot layout of JEIUniversalHandler:
 * the particle and the target fill the left grid, the single output fills the right grid, and draw
 * adds a right-aligned antimatter line when the recipe yields any.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.recipes.CyclotronRecipes;

import dev.golem.core.viewer.ViewerType;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Cyclotron: a particle fired at the input makes the output, and antimatter besides. */
public class CyclotronRecipeHandler extends JEIUniversalHandler<CyclotronRecipes.CyclotronRecipe> {

    public CyclotronRecipeHandler(ViewerType<CyclotronRecipes.CyclotronRecipe> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    @Override
    protected List<List<ItemStack>> inputs(CyclotronRecipes.CyclotronRecipe recipe) {
        // Order sets placement: index 0 goes to x 3 and index 1 to x 21, both in the first row of
        // the three-column input grid, so the particle always sits left of the target.
        return List.of(recipe.particle.getDisplayStacks(), recipe.input.getDisplayStacks());
    }

    @Override
    protected List<List<ItemStack>> outputs(CyclotronRecipes.CyclotronRecipe recipe) {
        return List.of(List.of(recipe.output));
    }

    @Override
    public void draw(CyclotronRecipes.CyclotronRecipe recipe, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        super.draw(recipe, graphics, mouseX, mouseY);
        // A zero or negative antimatter value prints nothing.
        if (recipe.antimatter > 0) {
            // With Locale.US, %,d groups thousands by commas, so 1500 prints as "1,500 mB
            // antimatter" whatever the player's locale; x is 160 minus the width, so the text ends
            // at 160.
            String antimatter = String.format(Locale.US, "%,d", recipe.antimatter) + " mB antimatter";
            text(graphics, antimatter, 160 - textWidth(antimatter), 55);
        }
    }
}
