/*
 * Turns each radiolysis recipe, keyed by its input fluid, into an Entry and shows it as one fluid
 * icon in and one or two fluid icons out. TYPE and the no-argument constructor fix the category
 * id, title and machine, and NuclearMiscJeiIntegration registers them.
 */
package com.selnera.handler.jei;

import com.selnera.blocks.ModNuclearMiscBlocks;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.RadiolysisRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class RadiolysisRecipeHandler extends JEIUniversalHandler<RadiolysisRecipeHandler.Entry> {

    public static final ViewerType<Entry> TYPE = ViewerType.create("hbm", "radiolysis", Entry.class);

    public record Entry(FluidType input, RadiolysisRecipes.RadiolysisRecipe recipe) {
    }

    public RadiolysisRecipeHandler() {
        super(TYPE, Component.translatable("hbm.radiolysis.name"),
                new ItemStack(ModNuclearMiscBlocks.MACHINE_RADIOLYSIS.get()));
    }

    public static List<Entry> buildRecipes() {
        List<Entry> list = new ArrayList<>();
        for (Map.Entry<FluidType, RadiolysisRecipes.RadiolysisRecipe> e : RadiolysisRecipes.getAll().entrySet()) {
            list.add(new Entry(e.getKey(), e.getValue()));
        }
        return list;
    }

    @Override
    protected List<List<ItemStack>> inputs(Entry recipe) {
        // The input is always drawn as 100 units of the key fluid; the recipe's own input amount
        // is not read here.
        return List.of(List.of(ItemFluidIcon.make(new FluidStack(recipe.input, 100))));
    }

    @Override
    protected List<List<ItemStack>> outputs(Entry recipe) {
        List<List<ItemStack>> out = new ArrayList<>();
        out.add(List.of(ItemFluidIcon.make(recipe.recipe.left())));
        // The left product always gets a slot. The right product is skipped when its type is
        // Fluids.NONE, which leaves a single output slot.
        if (recipe.recipe.right().type != Fluids.NONE) {
            out.add(List.of(ItemFluidIcon.make(recipe.recipe.right())));
        }
        return out;
    }
}
