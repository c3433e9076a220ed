/*
 * Reads the rotary furnace recipe list after making sure it is registered. Each recipe's
 * ingredients and optional fluid become input slots, and its output becomes one scrap item. The
 * duration and steam figures are right-aligned beside the slots.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.RotaryFurnaceRecipes;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.items.machine.ItemScraps;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Rotary furnace recipes: item ingredients and an optional fluid in, one scrap item out. The
 * duration in ticks and the steam consumption are drawn beside the recipe.
 */
public class RotaryFurnaceRecipeHandler extends JEIUniversalHandler<RotaryFurnaceRecipes.RotaryFurnaceRecipe> {

    public RotaryFurnaceRecipeHandler(ViewerType<RotaryFurnaceRecipes.RotaryFurnaceRecipe> type, Component title,
                                      ItemStack... machines) {
        super(type, title, machines);
    }

    public static List<RotaryFurnaceRecipes.RotaryFurnaceRecipe> buildRecipes() {
        RotaryFurnaceRecipes.register();
        // List.copyOf gives an unmodifiable snapshot, and it throws if the list contains a null
        // recipe.
        return List.copyOf(RotaryFurnaceRecipes.recipes);
    }

    @Override
    protected List<List<ItemStack>> inputs(RotaryFurnaceRecipes.RotaryFurnaceRecipe recipe) {
        List<List<ItemStack>> inputs = new ArrayList<>();
        for (RecipesCommon.AStack ingredient : recipe.ingredients) {
            List<ItemStack> display = ingredient.getDisplayStacks();
            // Ingredients that resolve to no stacks are left out, so there can be fewer input
            // slots than ingredients.
            if (!display.isEmpty()) inputs.add(display);
        }
        if (recipe.fluid != null) {
            inputs.add(List.of(ItemFluidIcon.make(recipe.fluid)));
        }
        return inputs;
    }

    @Override
    protected List<List<ItemStack>> outputs(RotaryFurnaceRecipes.RotaryFurnaceRecipe recipe) {
        return List.of(List.of(ItemScraps.create(recipe.output, true)));
    }

    @Override
    public void draw(RotaryFurnaceRecipes.RotaryFurnaceRecipe recipe, GuiGraphicsExtractor graphics,
                     double mouseX, double mouseY) {
        super.draw(recipe, graphics, mouseX, mouseY);
        // %,d with Locale.US prints 12000 as "12,000 ticks" whatever the client locale.
        String duration = String.format(Locale.US, "%,d", recipe.duration) + " ticks";
        String consumption = Fluids.STEAM.getDisplayNameString() + ": "
                + String.format(Locale.US, "%,d", recipe.steam) + " mB/t";
        // Subtracting each string's width from 160 right-aligns both lines on x 160, so longer
        // numbers grow leftward; a 60-pixel string starts at x 100. The two lines sit 12 pixels
        // apart, at y 43 and y 55.
        text(graphics, duration, 160 - textWidth(duration), 43);
        text(graphics, consumption, 160 - textWidth(consumption), 55);
    }
}
