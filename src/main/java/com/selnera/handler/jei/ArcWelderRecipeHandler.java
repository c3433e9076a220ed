/*
 * Shows arc welder recipes through JEIUniversalHandler. Item ingredients and an optional fluid are
 * the inputs, and the welded item is the output. The duration and power draw are written
 * right-aligned on the panel.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.ArcWelderRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ArcWelderRecipeHandler extends JEIUniversalHandler<ArcWelderRecipes.ArcWelderRecipe> {
    public ArcWelderRecipeHandler(ViewerType<ArcWelderRecipes.ArcWelderRecipe> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    public static List<ArcWelderRecipes.ArcWelderRecipe> buildRecipes() {
        ArcWelderRecipes.register();
        // List.copyOf takes an unmodifiable snapshot after registration, so later changes to
        // ArcWelderRecipes.recipes do not reach the viewer. It also throws if any entry is null.
        return List.copyOf(ArcWelderRecipes.recipes);
    }

    @Override
    protected List<List<ItemStack>> inputs(ArcWelderRecipes.ArcWelderRecipe recipe) {
        List<List<ItemStack>> inputs = new ArrayList<>();
        for (RecipesCommon.AStack ingredient : recipe.ingredients) {
            List<ItemStack> display = ingredient.getDisplayStacks();
            // Ingredients with nothing to display are dropped, and the fluid, when present, is
            // appended as an icon after all item inputs.
            if (!display.isEmpty()) inputs.add(display);
        }
        if (recipe.fluid != null) {
            inputs.add(List.of(ItemFluidIcon.make(recipe.fluid)));
        }
        return inputs;
    }

    @Override
    protected List<List<ItemStack>> outputs(ArcWelderRecipes.ArcWelderRecipe recipe) {
        return List.of(List.of(recipe.output));
    }

    @Override
    public void draw(ArcWelderRecipes.ArcWelderRecipe recipe, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        super.draw(recipe, graphics, mouseX, mouseY);

        // Locale.US grouping makes 1200 print as "1,200 ticks" whatever the client's locale.
        String duration = String.format(Locale.US, "%,d", recipe.duration) + " ticks";
        String consumption = String.format(Locale.US, "%,d", recipe.consumption) + " HE/t";
        // Subtracting the text width from 160 right-aligns both lines at x 160, so a 50-pixel
        // string starts at x 110.
        text(graphics, duration, 160 - textWidth(duration), 43);
        text(graphics, consumption, 160 - textWidth(consumption), 55);
    }
}
