/*
 * Lists cracking recipes as two fluid inputs, the keyed fluid and steam, and up to three fluid
 * outputs. buildRecipes copies CrackingRecipes.getAll into Entry rows, and inputs and outputs
 * build the icons for each row.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.CrackingRecipes;
import com.selnera.items.machine.ItemFluidIcon;

/** Cracking: fluid + steam -> lighter fractions + spent steam. */
public class CrackingRecipeHandler extends JEIUniversalHandler<CrackingRecipeHandler.Entry> {

    public record Entry(FluidType input, CrackingRecipes.CrackingRecipe recipe) {
    }

    public CrackingRecipeHandler(dev.golem.core.viewer.ViewerType<Entry> type, net.minecraft.network.chat.Component title,
            net.minecraft.world.item.ItemStack... machines) {
        super(type, title, machines);
    }

    public static java.util.List<Entry> buildRecipes() {
        java.util.List<Entry> list = new java.util.ArrayList<>();
        for (java.util.Map.Entry<com.selnera.inventory.fluid.FluidType, com.selnera.inventory.recipes.CrackingRecipes.CrackingRecipe> en : com.selnera.inventory.recipes.CrackingRecipes
                .getAll().entrySet())
            list.add(new Entry(en.getKey(), en.getValue()));
        return list;
    }

    @Override
    protected java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> inputs(Entry r) {
        // Input amounts are the same for every row, 100 of the keyed fluid and 200 of steam, and
        // are not read from the recipe.
        return java.util.List.of(
                java.util.List.of(ItemFluidIcon.make(new FluidStack(r.input, 100))),
                java.util.List.of(ItemFluidIcon.make(new FluidStack(Fluids.STEAM, 200))));
    }

    @Override
    protected java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> outputs(Entry r) {
        java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> out = new java.util.ArrayList<>();
        // The left fraction is always listed, and the right fraction only when its type is not
        // NONE. Rows therefore have two or three output slots; a recipe whose right side is NONE
        // shows the left fraction plus 2 of spent steam.
        out.add(java.util.List.of(ItemFluidIcon.make(r.recipe.left())));
        if (r.recipe.right().type != Fluids.NONE)
            out.add(java.util.List.of(ItemFluidIcon.make(r.recipe.right())));
        // Spent steam is always listed as an output.
        out.add(java.util.List.of(ItemFluidIcon.make(new FluidStack(Fluids.SPENTSTEAM, 2))));
        return out;
    }
}
