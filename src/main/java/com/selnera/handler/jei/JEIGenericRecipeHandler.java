package com.selnera.handler.jei;

import com.selnera.inventory.RecipesCommon.AStack;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.inventory.recipes.loader.GenericRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The machines run by the generic recipe loader: item and fluid inputs into item and fluid
 * outputs, where a set of weighted output choices shows as one slot cycling through them.
 */
public class JEIGenericRecipeHandler extends JEIUniversalHandler<GenericRecipe> {

    /** What a category prints under its slots besides. */
    public enum Extras {
        /** Duration and power use. */
        POWER,
        /** Duration and power use, for the PUREX. */
        PUREX,
        /** Duration and power use, for the fusion machines. */
        IGNITION,
        /** Duration only. */
        DURATION
    }

    private final GenericRecipes recipes;
    private Extras extras;

    public JEIGenericRecipeHandler(ViewerType<GenericRecipe> type, Component title, GenericRecipes recipes, ItemStack... machines) {
        super(type, title, machines);
        this.recipes = recipes;
    }

    public JEIGenericRecipeHandler extras(Extras extras) {
        this.extras = extras;
        return this;
    }

    /** The recipes of the set, in its order. */
    public List<GenericRecipe> buildRecipes() {
        return List.copyOf(recipes.recipeOrderedList);
    }

    @Override
    protected List<List<ItemStack>> inputs(GenericRecipe recipe) {
        List<List<ItemStack>> inputs = new ArrayList<>();
        if (recipe.inputItem != null) for (AStack input : recipe.inputItem) inputs.add(input.getDisplayStacks());
        if (recipe.inputFluid != null) for (FluidStack input : recipe.inputFluid) inputs.add(List.of(ItemFluidIcon.make(input)));
        return inputs;
    }

    @Override
    protected List<List<ItemStack>> outputs(GenericRecipe recipe) {
        List<List<ItemStack>> outputs = new ArrayList<>();
        if (recipe.outputItem != null) for (ItemStack output : recipe.outputItem) outputs.add(List.of(output));
        if (recipe.outputChoices != null) {
            List<ItemStack> choices = new ArrayList<>();
            for (GenericRecipe.OutputChoice choice : recipe.outputChoices) choices.add(choice.stack());
            outputs.add(choices);
        }
        if (recipe.outputFluid != null) for (FluidStack output : recipe.outputFluid) outputs.add(List.of(ItemFluidIcon.make(output)));
        return outputs;
    }

    @Override
    public void draw(GenericRecipe recipe, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        super.draw(recipe, graphics, mouseX, mouseY);
        if (extras == null) return;
        String duration = String.format(Locale.US, "%,d", recipe.duration) + " ticks";
        text(graphics, duration, 160 - textWidth(duration), 43);
        if (extras != Extras.DURATION) {
            String power = String.format(Locale.US, "%,d", recipe.power) + " HE/t";
            text(graphics, power, 160 - textWidth(power), 55);
        }
    }
}
