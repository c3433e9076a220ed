/*
 * Reads the fractioning recipes from the "fractioning" data table. Each row names an input fluid
 * and the two fluid stacks it splits into. getAll builds a new read-only map from input fluid to
 * FractionPair on every call, so each call reflects the rows the table holds at that moment.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.loader.FluidRecipeCodecs;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import com.selnera.inventory.recipes.loader.DataRecipeTable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The fractioning tower's recipes: a fluid split into a left and a right fraction. */
public final class FractionRecipes {

    private FractionRecipes() {}

    /** The two fractions of one batch. */
    public static final class FractionPair {
        public final FluidStack left;
        public final FluidStack right;

        public FractionPair(FluidStack left, FluidStack right) {
            this.left = left;
            this.right = right;
        }

        public FluidStack left() { return left; }

        public FluidStack right() { return right; }
    }

    /**
     * One decoded row; all three fields are required by CODEC.
     */
    public record Row(FluidType input, FluidStack left, FluidStack right) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            GenericRecipeCodec.FLUID.fieldOf("input").forGetter(Row::input),
            GenericRecipeCodec.FLUID_STACK.fieldOf("left").forGetter(Row::left),
            GenericRecipeCodec.FLUID_STACK.fieldOf("right").forGetter(Row::right)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("fractioning", () -> CODEC);

    public static void declare() {}

    /** Every recipe by its input fluid. */
    public static Map<FluidType, FractionPair> getAll() {
        Map<FluidType, FractionPair> all = new LinkedHashMap<>();
        // Rows go in table order. If two rows share an input fluid, the later pair replaces the
        // earlier one but keeps the earlier key's position in the LinkedHashMap.
        for (Row row : TABLE.rows()) all.put(row.input(), new FractionPair(row.left(), row.right()));
        // Callers cannot change the map; a changed table shows up at the next call.
        return Collections.unmodifiableMap(all);
    }
}
