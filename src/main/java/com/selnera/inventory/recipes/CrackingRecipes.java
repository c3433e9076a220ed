package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.loader.FluidRecipeCodecs;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;

/** The catalytic cracker's recipes: 100 mB of a fluid split into a left and an optional right product. */
public final class CrackingRecipes {

    private CrackingRecipes() {}

    /** The two products of cracking one batch. */
    public static final class CrackingRecipe {
        public final FluidStack left;
        public final FluidStack right;

        public CrackingRecipe(FluidStack left, FluidStack right) {
            this.left = left;
            this.right = right;
        }

        public FluidStack left() { return left; }

        public FluidStack right() { return right; }
    }

    /** One row: the input fluid, the left product and, where given, the right one. */
    public record Row(FluidType input, FluidStack left, FluidStack right) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            GenericRecipeCodec.FLUID.fieldOf("input").forGetter(Row::input),
            GenericRecipeCodec.FLUID_STACK.fieldOf("left").forGetter(Row::left),
            FluidRecipeCodecs.optionalStack("right").forGetter(Row::right)
    ).apply(i, Row::new));

    public static final FluidRecipeCodecs.ByFluid<Row, CrackingRecipe> TABLE =
            new FluidRecipeCodecs.ByFluid<>("cracking", () -> CODEC, Row::input, r -> new CrackingRecipe(r.left(), r.right()));

    public static void declare() {}

    public static Map<FluidType, CrackingRecipe> getAll() { return TABLE.all(); }
}
