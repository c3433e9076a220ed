/*
 * Keeps the catalytic reformer's recipes in a table keyed by input fluid, decoded from rows that
 * hold an input and a list of output stacks. The first three outputs form the nested
 * ReformingRecipe record. getAll exposes the whole map. getRecipeForInput wraps a single lookup in
 * the top-level ReformingRecipe, which fixes the feed amount and the power.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.loader.FluidRecipeCodecs;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/** The catalytic reformer's recipes: 100 mB of a fluid reformed into three products. */
public final class ReformingRecipes {

    /**
     * Shared instance so that callers can reach the instance method getRecipeForInput; the class
     * keeps no per-instance state.
     */
    public static final ReformingRecipes INSTANCE = new ReformingRecipes();

    private ReformingRecipes() {}

    /** The three products of one batch. */
    public record ReformingRecipe(FluidStack out1, FluidStack out2, FluidStack out3) {}

    public record Row(FluidType input, List<FluidStack> outputs) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            GenericRecipeCodec.FLUID.fieldOf("input").forGetter(Row::input),
            FluidRecipeCodecs.stacks(3).fieldOf("outputs").forGetter(Row::outputs)
    ).apply(i, Row::new));

    /**
     * Uses outputs 0, 1 and 2; a list shorter than three makes get throw when the row is
     * converted.
     */
    public static final FluidRecipeCodecs.ByFluid<Row, ReformingRecipe> TABLE = new FluidRecipeCodecs.ByFluid<>(
            "reforming", () -> CODEC, Row::input, r -> new ReformingRecipe(r.outputs().get(0), r.outputs().get(1), r.outputs().get(2)));

    /**
     * The body is empty; a call only forces class initialization, which builds CODEC and TABLE.
     */
    public static void declare() {}

    public static Map<FluidType, ReformingRecipe> getAll() { return TABLE.all(); }

    /** The batch the reformer block runs for {@code input}, or null. */
    public com.selnera.inventory.recipes.@Nullable ReformingRecipe getRecipeForInput(FluidType input) {
        // This is the nested record holding only the products; the null check below turns a
        // missing row into a null result instead of a wrapper.
        ReformingRecipe recipe = TABLE.get(input);
        // The class name is fully qualified because the nested record shadows the top-level
        // ReformingRecipe that has the same simple name.
        return recipe == null ? null : new com.selnera.inventory.recipes.ReformingRecipe(input, recipe);
    }
}
