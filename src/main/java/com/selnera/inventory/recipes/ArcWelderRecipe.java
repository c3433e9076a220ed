package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.inventory.recipes.loader.GenericRecipe;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** An arc welder recipe as the welder block runs it: a generic recipe with one output and maybe a fluid. */
public class ArcWelderRecipe extends GenericRecipe {

    private final ItemStack output;
    private final @Nullable FluidStackNTM fluid;

    public ArcWelderRecipe(String name, ItemStack output, @Nullable FluidStackNTM fluid) {
        super(name);
        this.output = output;
        this.fluid = fluid;
        outputItems(output);
    }

    /** A fresh copy of the output. */
    public ItemStack output() {
        return output.copy();
    }

    /** The fluid a weld uses, or null. */
    public @Nullable FluidStackNTM fluid() {
        return fluid;
    }
}
