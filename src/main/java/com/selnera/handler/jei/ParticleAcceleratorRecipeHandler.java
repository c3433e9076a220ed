/*
 * Shows particle accelerator recipes in the viewer. buildRecipes fills the static recipe list and
 * takes a snapshot of it, inputs and outputs turn each recipe's two ingredients and its one or two
 * products into slots, and draw adds the momentum line after the base layout.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.recipes.ParticleAcceleratorRecipes;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ParticleAcceleratorRecipeHandler extends JEIUniversalHandler<ParticleAcceleratorRecipes.ParticleAcceleratorRecipe> {

    public ParticleAcceleratorRecipeHandler(ViewerType<ParticleAcceleratorRecipes.ParticleAcceleratorRecipe> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    public static List<ParticleAcceleratorRecipes.ParticleAcceleratorRecipe> buildRecipes() {
        // register() runs before the list is read so that it is populated. The new ArrayList is a
        // snapshot, so later changes to the static list do not reach the viewer.
        ParticleAcceleratorRecipes.register();
        return new ArrayList<>(ParticleAcceleratorRecipes.recipes);
    }

    @Override
    protected List<List<ItemStack>> inputs(ParticleAcceleratorRecipes.ParticleAcceleratorRecipe recipe) {
        return List.of(recipe.input1.getDisplayStacks(), recipe.input2.getDisplayStacks());
    }

    @Override
    protected List<List<ItemStack>> outputs(ParticleAcceleratorRecipes.ParticleAcceleratorRecipe recipe) {
        // A null second output yields a single output slot rather than an empty one. Outputs are
        // copied so the viewer cannot alter the recipe's own stacks.
        if (recipe.output2 == null) return List.of(List.of(recipe.output1.copy()));
        return List.of(List.of(recipe.output1.copy()), List.of(recipe.output2.copy()));
    }

    @Override
    public void draw(ParticleAcceleratorRecipes.ParticleAcceleratorRecipe recipe, GuiGraphicsExtractor g, double mouseX, double mouseY) {
        super.draw(recipe, g, mouseX, mouseY);
        // Locale.US with %,d groups thousands with commas whatever the client locale, so 1500000
        // prints as 1,500,000.
        text(g, "Momentum: " + String.format(Locale.US, "%,d", recipe.momentum), 8, 52);
    }
}
