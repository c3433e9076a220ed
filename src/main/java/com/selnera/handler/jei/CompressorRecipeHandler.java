/*
 * Lists compressor recipes keyed by fluid type plus pressure, showing the input at its key
 * pressure and the recipe's output fluid. buildRecipes filters CompressorRecipes.getAll into Entry
 * rows, and inputs and outputs then build one fluid icon each.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.items.machine.ItemFluidIcon;

/** Compressor: pressured fluid Key -> pressured fluid output. */
public class CompressorRecipeHandler
        extends JEIUniversalHandler<CompressorRecipeHandler.Entry> {

    public record Entry(com.selnera.inventory.recipes.CompressorRecipes.Key key,
            com.selnera.inventory.recipes.CompressorRecipes.CompressorRecipe recipe) {
    }

    public CompressorRecipeHandler(dev.golem.core.viewer.ViewerType<Entry> type, net.minecraft.network.chat.Component title,
            net.minecraft.world.item.ItemStack... machines) {
        super(type, title, machines);
    }

    public static java.util.List<Entry> buildRecipes() {
        java.util.List<Entry> list = new java.util.ArrayList<>();
        for (java.util.Map.Entry<com.selnera.inventory.recipes.CompressorRecipes.Key, com.selnera.inventory.recipes.CompressorRecipes.CompressorRecipe> en : com.selnera.inventory.recipes.CompressorRecipes
                .getAll().entrySet()) {
            com.selnera.inventory.recipes.CompressorRecipes.Key k = en.getKey();
            com.selnera.inventory.fluid.FluidStack out = en.getValue().output();
            // An entry whose output has the same type and the same pressure as its key would show
            // an unchanged fluid, so it gets no row. A key at pressure 1 that yields the same
            // fluid at pressure 2 is kept.
            if (k.type() == out.type && k.pressure() == out.pressure)
                continue;
            list.add(new Entry(k, en.getValue()));
        }
        return list;
    }

    @Override
    protected java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> inputs(Entry r) {
        // Combines the key's type and pressure with the recipe's inputAmount to build the shown
        // input stack.
        return java.util.List.of(java.util.List.of(ItemFluidIcon.make(
                new FluidStack(r.key.type(), r.recipe.inputAmount(), r.key.pressure()))));
    }

    @Override
    protected java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> outputs(Entry r) {
        return java.util.List.of(java.util.List.of(ItemFluidIcon.make(r.recipe.output())));
    }
}
