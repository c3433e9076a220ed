/*
 * Collects reforming recipes keyed by their input fluid and renders each one as fluid icons. The
 * viewer type, title and machines come from whoever constructs the handler.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.ReformingRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Reforming recipes: one fluid input, three fluid outputs.
 */
public class ReformingRecipeHandler extends JEIUniversalHandler<ReformingRecipeHandler.Entry> {

    public record Entry(FluidType input, ReformingRecipes.ReformingRecipe recipe) {
    }

    public ReformingRecipeHandler(ViewerType<Entry> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    public static List<Entry> buildRecipes() {
        List<Entry> list = new ArrayList<>();
        for (Map.Entry<FluidType, ReformingRecipes.ReformingRecipe> e : ReformingRecipes.getAll().entrySet()) {
            list.add(new Entry(e.getKey(), e.getValue()));
        }
        return list;
    }

    @Override
    protected List<List<ItemStack>> inputs(Entry recipe) {
        // The input icon is built from a fixed 100 units of the key fluid rather than from an
        // amount stored in the recipe.
        return List.of(List.of(ItemFluidIcon.make(new FluidStack(recipe.input, 100))));
    }

    @Override
    protected List<List<ItemStack>> outputs(Entry recipe) {
        // All three products always get a slot, in out1, out2, out3 order. Unlike radiolysis, no
        // product is checked against an empty fluid.
        return List.of(
                List.of(ItemFluidIcon.make(recipe.recipe.out1())),
                List.of(ItemFluidIcon.make(recipe.recipe.out2())),
                List.of(ItemFluidIcon.make(recipe.recipe.out3())));
    }
}
