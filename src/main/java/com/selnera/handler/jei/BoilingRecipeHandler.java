/*
 * Turns every entry of the HeatRecipes table into a viewer row, with one fluid icon in the input
 * slot and one in the output slot. buildRecipes produces the rows, and the base handler then calls
 * inputs and outputs for each row.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.HeatRecipes;
import com.selnera.items.machine.ItemFluidIcon;

/** Boiling: one row per HeatRecipes entry, input fluid -> heated output. */
public class BoilingRecipeHandler extends JEIUniversalHandler<BoilingRecipeHandler.Entry> {

    public record Entry(FluidType input, HeatRecipes.HeatStep step) {
    }

    public BoilingRecipeHandler(dev.golem.core.viewer.ViewerType<Entry> type, net.minecraft.network.chat.Component title,
            net.minecraft.world.item.ItemStack... machines) {
        super(type, title, machines);
    }

    /**
     * Walks HeatRecipes.getAll in that map's iteration order, so row order follows the map. An
     * empty table gives an empty list.
     */
    public static java.util.List<Entry> buildRecipes() {
        java.util.List<Entry> list = new java.util.ArrayList<>();
        for (java.util.Map.Entry<com.selnera.inventory.fluid.FluidType, com.selnera.inventory.recipes.HeatRecipes.HeatStep> e : com.selnera.inventory.recipes.HeatRecipes
                .getAll().entrySet())
            list.add(new Entry(e.getKey(), e.getValue()));
        return list;
    }

    @Override
    protected java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> inputs(Entry r) {
        // The icon is made from the bare fluid type, so this slot carries no amount.
        return java.util.List.of(java.util.List.of(ItemFluidIcon.make(r.input)));
    }

    @Override
    protected java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> outputs(Entry r) {
        return java.util.List.of(java.util.List.of(ItemFluidIcon.make(r.step.output())));
    }
}
