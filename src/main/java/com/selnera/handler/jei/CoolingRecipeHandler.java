/*
 * Turns each CoolingRecipes entry into a viewer row, with the hot fluid type as the single input
 * and the recipe's output as the single output. buildRecipes collects the rows from
 * CoolingRecipes.getAll, and the base handler then calls inputs and outputs for each row.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.CoolingRecipes;
import com.selnera.items.machine.ItemFluidIcon;

/** Cooling: hot fluid -> cooled output. */
public class CoolingRecipeHandler extends JEIUniversalHandler<CoolingRecipeHandler.Entry> {

    public record Entry(FluidType input, CoolingRecipes.CoolingRecipe recipe) {
    }

    public CoolingRecipeHandler(dev.golem.core.viewer.ViewerType<Entry> type, net.minecraft.network.chat.Component title,
            net.minecraft.world.item.ItemStack... machines) {
        super(type, title, machines);
    }

    public static java.util.List<Entry> buildRecipes() {
        java.util.List<Entry> list = new java.util.ArrayList<>();
        // Row order follows the iteration order of the map returned by getAll. An empty map yields
        // no rows.
        for (java.util.Map.Entry<com.selnera.inventory.fluid.FluidType, com.selnera.inventory.recipes.CoolingRecipes.CoolingRecipe> en : com.selnera.inventory.recipes.CoolingRecipes
                .getAll().entrySet())
            list.add(new Entry(en.getKey(), en.getValue()));
        return list;
    }

    @Override
    protected java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> inputs(Entry r) {
        // The icon is made from the fluid type alone, so the input shows no amount.
        return java.util.List.of(java.util.List.of(ItemFluidIcon.make(r.input)));
    }

    @Override
    protected java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> outputs(Entry r) {
        return java.util.List.of(java.util.List.of(ItemFluidIcon.make(r.recipe.output())));
    }
}
