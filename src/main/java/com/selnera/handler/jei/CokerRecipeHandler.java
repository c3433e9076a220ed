/*
 * Lists coking recipes, where an amount of fluid goes in and an item, a byproduct fluid or both
 * come out. buildRecipes copies CokerRecipes.getAll into Entry rows, and the base handler asks
 * inputs and outputs for the slot contents of each row.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.CokerRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import net.minecraft.world.item.ItemStack;

/** Coking: one fluid -> item product and optional byproduct fluid. */
public class CokerRecipeHandler extends JEIUniversalHandler<CokerRecipeHandler.Entry> {

    public record Entry(FluidType input, CokerRecipes.CokerRecipe recipe) {
    }

    public CokerRecipeHandler(dev.golem.core.viewer.ViewerType<Entry> type, net.minecraft.network.chat.Component title,
            net.minecraft.world.item.ItemStack... machines) {
        super(type, title, machines);
    }

    public static java.util.List<Entry> buildRecipes() {
        java.util.List<Entry> list = new java.util.ArrayList<>();
        for (java.util.Map.Entry<com.selnera.inventory.fluid.FluidType, com.selnera.inventory.recipes.CokerRecipes.CokerRecipe> en : com.selnera.inventory.recipes.CokerRecipes
                .getAll().entrySet())
            list.add(new Entry(en.getKey(), en.getValue()));
        return list;
    }

    @Override
    protected java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> inputs(Entry r) {
        // Pairs the keyed fluid type with the recipe's amount, so the input icon shows a quantity.
        return java.util.List
                .of(java.util.List.of(ItemFluidIcon.make(new FluidStack(r.input, r.recipe.amount()))));
    }

    @Override
    protected java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> outputs(Entry r) {
        // Output slots are added conditionally, so a row may have two, one or zero of them. The
        // item is skipped when null or empty, and the byproduct is skipped when null.
        java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> out = new java.util.ArrayList<>();
        ItemStack item = r.recipe.output();
        if (item != null && !item.isEmpty())
            out.add(java.util.List.of(item.copy()));
        FluidStack by = r.recipe.byproduct();
        if (by != null)
            out.add(java.util.List.of(ItemFluidIcon.make(by)));
        return out;
    }
}
