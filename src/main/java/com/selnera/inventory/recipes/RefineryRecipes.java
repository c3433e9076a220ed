/*
 * Keeps two recipe tables keyed by input fluid, one for the refinery and one for vacuum
 * distillation. Each data row names an input fluid and a list of output stacks decoded by
 * stacks(4); the refinery rows also carry an ItemSpec byproduct. A FluidRecipeCodecs.ByFluid table
 * decodes each row with its codec, keys it by the input fluid and converts it to a RefineryRecipe.
 * Vacuum rows have no byproduct, so their recipes get ItemStack.EMPTY in that slot. getRefinery
 * and getVacuum look a fluid up in the matching table.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.loader.FluidRecipeCodecs;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import com.selnera.inventory.recipes.loader.ItemSpec;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * The refinery's and the vacuum distiller's recipes: a feed fluid split into four fractions, the
 * refinery's with a solid byproduct.
 */
public final class RefineryRecipes {

    private RefineryRecipes() {}

    /** The four fractions of one batch and, for the refinery, its byproduct. */
    public static final class RefineryRecipe {
        public final FluidStack frac1, frac2, frac3, frac4;
        public final ItemStack byproduct;

        /**
         * Takes the first four entries in list order and ignores any further ones; a list shorter
         * than four makes get throw IndexOutOfBoundsException.
         */
        public RefineryRecipe(List<FluidStack> fractions, ItemStack byproduct) {
            this.frac1 = fractions.get(0);
            this.frac2 = fractions.get(1);
            this.frac3 = fractions.get(2);
            this.frac4 = fractions.get(3);
            this.byproduct = byproduct;
        }

        public FluidStack frac1() { return frac1; }
        public FluidStack frac2() { return frac2; }
        public FluidStack frac3() { return frac3; }
        public FluidStack frac4() { return frac4; }
        public ItemStack byproduct() { return byproduct; }
    }

    /**
     * The byproduct stays an ItemSpec here; TABLE calls stack() on it when it builds the recipe.
     */
    public record Row(FluidType input, List<FluidStack> outputs, ItemSpec byproduct) {}

    public record VacuumRow(FluidType input, List<FluidStack> outputs) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            GenericRecipeCodec.FLUID.fieldOf("input").forGetter(Row::input),
            FluidRecipeCodecs.stacks(4).fieldOf("outputs").forGetter(Row::outputs),
            ItemSpec.CODEC.fieldOf("byproduct").forGetter(Row::byproduct)
    ).apply(i, Row::new));

    public static final MapCodec<VacuumRow> VACUUM_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            GenericRecipeCodec.FLUID.fieldOf("input").forGetter(VacuumRow::input),
            FluidRecipeCodecs.stacks(4).fieldOf("outputs").forGetter(VacuumRow::outputs)
    ).apply(i, VacuumRow::new));

    /**
     * Rows are keyed by Row::input, and the last lambda converts each decoded row into the recipe
     * that getRefinery returns.
     */
    public static final FluidRecipeCodecs.ByFluid<Row, RefineryRecipe> TABLE = new FluidRecipeCodecs.ByFluid<>(
            "refinery", () -> CODEC, Row::input, r -> new RefineryRecipe(r.outputs(), r.byproduct().stack()));

    /**
     * Has the same shape as TABLE, but it passes ItemStack.EMPTY because VacuumRow has no
     * byproduct field.
     */
    public static final FluidRecipeCodecs.ByFluid<VacuumRow, RefineryRecipe> VACUUM = new FluidRecipeCodecs.ByFluid<>(
            "vacuum_distillation", () -> VACUUM_CODEC, VacuumRow::input, r -> new RefineryRecipe(r.outputs(), ItemStack.EMPTY));

    /**
     * The body is empty; calling it makes the JVM initialize this class, which builds the codecs
     * and both tables.
     */
    public static void declare() {}

    public static RefineryRecipe getRefinery(FluidType input) { return TABLE.get(input); }

    public static RefineryRecipe getVacuum(FluidType input) { return VACUUM.get(input); }
}
