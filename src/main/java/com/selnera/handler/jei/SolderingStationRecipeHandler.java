/*
 * Shows soldering station recipes in the recipe viewer: inputs flattens the toppings, boards and
 * solder groups into one slot per stack, then adds the fluid as a final icon slot when there is
 * one. outputs shows the single part, and draw prints the duration in ticks above the power use in
 * HE per tick, both right-aligned under the slots.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.RecipesCommon.AStack;
import com.selnera.inventory.recipes.SolderingRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Soldering station: toppings, boards and solder, with an optional fluid, into one part. */
public class SolderingStationRecipeHandler extends JEIUniversalHandler<SolderingRecipes.SolderingRecipe> {

    public SolderingStationRecipeHandler(ViewerType<SolderingRecipes.SolderingRecipe> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    @Override
    protected List<List<ItemStack>> inputs(SolderingRecipes.SolderingRecipe recipe) {
        List<List<ItemStack>> inputs = new ArrayList<>();
        // Group order sets slot order: toppings first, then boards, then solder, with any null
        // group skipped. So two toppings, one board and one solder put the solder at index 3,
        // which starts the second row.
        for (AStack[] group : new AStack[][] {recipe.toppings, recipe.pcb, recipe.solder})
            if (group != null) for (AStack stack : group) inputs.add(stack.getDisplayStacks());
        // The fluid always comes after every item slot.
        if (recipe.fluid != null) inputs.add(List.of(ItemFluidIcon.make(recipe.fluid)));
        return inputs;
    }

    @Override
    protected List<List<ItemStack>> outputs(SolderingRecipes.SolderingRecipe recipe) {
        return List.of(List.of(recipe.output));
    }

    @Override
    public void draw(SolderingRecipes.SolderingRecipe recipe, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        super.draw(recipe, graphics, mouseX, mouseY);
        String duration = String.format(Locale.US, "%,d", recipe.duration) + " ticks";
        String consumption = String.format(Locale.US, "%,d", recipe.consumption) + " HE/t";
        // Both lines end at x 160: the duration at y 43, the consumption 12 pixels below at y 55.
        // With Locale.US, %,d prints 12000 as 12,000.
        text(graphics, duration, 160 - textWidth(duration), 43);
        text(graphics, consumption, 160 - textWidth(consumption), 55);
    }
}
