/*
 * Builds vacuum distiller entries for the recipe viewer by pairing each fluid with its vacuum
 * recipe from RefineryRecipes. The fluid shows as one input icon, and the four fractions come from
 * RefineryRecipeHandler.fractions, so both categories lay out their fractions alike.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.RefineryRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Vacuum distiller: a fluid split into its four fractions under vacuum. */
public class VacuumRecipeHandler extends JEIUniversalHandler<VacuumRecipeHandler.Entry> {

    public record Entry(FluidType input, RefineryRecipes.RefineryRecipe recipe) {}

    public VacuumRecipeHandler(ViewerType<Entry> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    public static List<Entry> buildRecipes() {
        List<Entry> list = new ArrayList<>();
        for (FluidType fluid : Fluids.getAll()) {
            // The lookup is getVacuum rather than getRefinery, and fluids for which it returns
            // null are left out.
            RefineryRecipes.RefineryRecipe recipe = RefineryRecipes.getVacuum(fluid);
            if (recipe != null) list.add(new Entry(fluid, recipe));
        }
        return list;
    }

    @Override
    protected List<List<ItemStack>> inputs(Entry r) {
        return List.of(List.of(ItemFluidIcon.make(r.input())));
    }

    @Override
    protected List<List<ItemStack>> outputs(Entry r) {
        // Four fraction slots: three on the first row, and the fourth below at x 109, y 23.
        return RefineryRecipeHandler.fractions(r.recipe());
    }
}
