/*
 * Shows gas centrifuge recipes in the recipe viewer: the input fluid becomes one icon in a single
 * input slot, and each product gets its own output slot. draw then prints the size of the cascade
 * and whether it runs at high speed, right-aligned under the slots.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.recipes.GasCentrifugeRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Gas centrifuge: a fluid through a cascade of centrifuges into its products. */
public class GasCentrifugeRecipeHandler extends JEIUniversalHandler<GasCentrifugeRecipes.GasCentrifugeRecipe> {

    public GasCentrifugeRecipeHandler(ViewerType<GasCentrifugeRecipes.GasCentrifugeRecipe> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    @Override
    protected List<List<ItemStack>> inputs(GasCentrifugeRecipes.GasCentrifugeRecipe recipe) {
        return List.of(List.of(ItemFluidIcon.make(recipe.input)));
    }

    @Override
    protected List<List<ItemStack>> outputs(GasCentrifugeRecipes.GasCentrifugeRecipe recipe) {
        List<List<ItemStack>> outputs = new ArrayList<>();
        // One slot per product, filling rows of three: with four products the fourth lands at the
        // start of a second row, at x 109 and y 23.
        for (ItemStack output : recipe.outputs) outputs.add(List.of(output));
        return outputs;
    }

    @Override
    public void draw(GasCentrifugeRecipes.GasCentrifugeRecipe recipe, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        super.draw(recipe, graphics, mouseX, mouseY);
        // The count decides the plural, so 1 gives "1 centrifuge" and 4 with highSpeed gives "4
        // centrifuges, high speed".
        String cascade = recipe.centrifuges + " centrifuge" + (recipe.centrifuges == 1 ? "" : "s") + (recipe.highSpeed ? ", high speed" : "");
        text(graphics, cascade, 160 - textWidth(cascade), 55);
    }
}
