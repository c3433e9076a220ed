/*
 * Holds one arc furnace conversion, made of an input matcher, an optional solid output that may be
 * null, and the molten material stacks.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.material.Mats;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** What the arc furnace makes of one input: a solid output, molten materials, or both. */
public class ArcFurnaceRecipe {

    public final RecipesCommon.AStack input;
    public final @Nullable ItemStack solidOutput;
    public final List<Mats.MaterialStack> fluidOutput;

    public ArcFurnaceRecipe(RecipesCommon.AStack input, @Nullable ItemStack solidOutput, List<Mats.MaterialStack> fluidOutput) {
        this.input = input;
        this.solidOutput = solidOutput;
        // List.copyOf takes an immutable copy, so later changes to the caller's list have no
        // effect here. A null list or null element throws a NullPointerException.
        this.fluidOutput = List.copyOf(fluidOutput);
    }

    public @Nullable ItemStack solidOutput() {
        return solidOutput;
    }
}
