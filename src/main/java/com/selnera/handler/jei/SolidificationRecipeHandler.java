/*
 * Lists solidifier recipes for the recipe viewer by turning each fluid-to-recipe mapping from
 * SolidificationRecipes into an Entry. Each entry shows the fluid as an icon carrying the recipe's
 * amount, with the solid as the one output.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.SolidificationRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Solidifier: an amount of a fluid into a solid. */
public class SolidificationRecipeHandler extends JEIUniversalHandler<SolidificationRecipeHandler.Entry> {

    public record Entry(FluidType input, SolidificationRecipes.SolidRecipe recipe) {}

    public SolidificationRecipeHandler(ViewerType<Entry> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    public static List<Entry> buildRecipes() {
        List<Entry> list = new ArrayList<>();
        for (Map.Entry<FluidType, SolidificationRecipes.SolidRecipe> e : SolidificationRecipes.getAll().entrySet())
            list.add(new Entry(e.getKey(), e.getValue()));
        return list;
    }

    @Override
    protected List<List<ItemStack>> inputs(Entry r) {
        // The icon is made from a FluidStack of the recipe's amount rather than the bare fluid
        // type, so the input stack carries how much fluid one solid takes.
        return List.of(List.of(ItemFluidIcon.make(new FluidStack(r.input(), r.recipe().amount()))));
    }

    @Override
    protected List<List<ItemStack>> outputs(Entry r) {
        return List.of(List.of(r.recipe().output()));
    }
}
