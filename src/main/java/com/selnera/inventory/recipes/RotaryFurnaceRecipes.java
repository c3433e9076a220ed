/*
 * Reads rotary furnace rows from a data table and keeps them as an immutable list of
 * RotaryFurnaceRecipe in the volatile field current. The static initializer registers reindex on
 * the table's changed hook. On each change, reindex orders the rows by their order value, rebuilds
 * the recipes and swaps in the new list with a single write. The public recipes view calls
 * TABLE.rows() before it reads current, and register makes the same call eagerly.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.selnera.inventory.recipes.loader.MaterialCodecs;
import com.selnera.inventory.recipes.loader.TableCodecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.jspecify.annotations.Nullable;

/** The rotary furnace's recipes: solid inputs and maybe a fluid smelted with steam into one molten material. */
public final class RotaryFurnaceRecipes {

    private RotaryFurnaceRecipes() {}

    /** One recipe: its inputs, the molten output, the time and the steam it takes per tick. */
    public static final class RotaryFurnaceRecipe {
        public final List<RecipesCommon.AStack> ingredients;
        /**
         * Null when the row has no fluid field.
         */
        public final @Nullable FluidStack fluid;
        public final Mats.MaterialStack output;
        public final int duration;
        public final int steam;

        public RotaryFurnaceRecipe(List<RecipesCommon.AStack> ingredients, @Nullable FluidStack fluid, Mats.MaterialStack output, int duration, int steam) {
            // List.copyOf gives an unmodifiable copy and throws NullPointerException if the list
            // or any of its elements is null.
            this.ingredients = List.copyOf(ingredients);
            this.fluid = fluid;
            this.output = output;
            this.duration = duration;
            this.steam = steam;
        }
    }

    /**
     * When a row omits them, inputs default to an empty list and order defaults to
     * TableCodecs.LAST.
     */
    public record Row(Mats.MaterialStack output, int duration, int steam, List<RecipesCommon.AStack> inputs, Optional<FluidStack> fluid, int order) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            MaterialCodecs.STACK.fieldOf("output").forGetter(Row::output),
            Codec.INT.fieldOf("duration").forGetter(Row::duration),
            Codec.INT.fieldOf("steam").forGetter(Row::steam),
            TableCodecs.INGREDIENT.listOf().optionalFieldOf("inputs", List.of()).forGetter(Row::inputs),
            GenericRecipeCodec.FLUID_STACK.optionalFieldOf("fluid").forGetter(Row::fluid),
            Codec.INT.optionalFieldOf("order", TableCodecs.LAST).forGetter(Row::order)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("rotary_furnace", () -> CODEC);

    /**
     * Starts empty and is only ever replaced whole by reindex. It is volatile so that the list
     * reindex swaps in is visible to other threads.
     */
    private static volatile List<RotaryFurnaceRecipe> current = List.of();

    /** Every recipe, loaded on first use. */
    public static final List<RotaryFurnaceRecipe> recipes = TableCodecs.view(() -> {
        // The table is asked for its rows first, so the changed hook has a chance to fill current
        // before it is read.
        TABLE.rows();
        return current;
    });

    static {
        // The static initializer runs after the field initializers above, so TABLE already exists
        // when the hook is added.
        TABLE.changed.register(RotaryFurnaceRecipes::reindex);
    }

    public static void declare() {}

    private static void reindex() {
        List<RotaryFurnaceRecipe> next = new ArrayList<>();
        // TableCodecs.ordered yields the rows by their order value, and a missing fluid becomes
        // null in the recipe.
        for (Row row : TableCodecs.ordered(TABLE.rows(), Row::order))
            next.add(new RotaryFurnaceRecipe(row.inputs(), row.fluid().orElse(null), row.output(), row.duration(), row.steam()));
        // The list is built in a local variable and published in one assignment, so readers never
        // see a list that is only partly filled.
        current = List.copyOf(next);
    }

    /** Loads the table. */
    public static void register() {
        TABLE.rows();
    }
}
