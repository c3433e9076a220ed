/*
 * Loads pyrolysis oven recipes from a data table and builds a volatile, unmodifiable list of
 * resolved recipes. Each row becomes a PyroOvenRecipe: a solid-fuel row gets a fluid input whose
 * amount is derived from its energy, and the row's optional inputs and outputs are copied across.
 * reindex runs on table change events and, on first access, from getAll. It orders the list as
 * solid-fuel recipes, then what the bedrock ore chain adds, then the other rows.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidCombustion;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.FluidRecipeCodecs;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class PyroOvenRecipes {

    private PyroOvenRecipes() {}

    /** A resolved pyrolysis recipe, filled in through the fluent setters. */
    public static final class PyroOvenRecipe {
        /**
         * Any of these four may stay null, because a row only sets the parts it carries.
         */
        public FluidStack inputFluid;
        public RecipesCommon.AStack inputItem;
        public FluidStack outputFluid;
        public ItemStack outputItem;
        /**
         * Only duration is fixed at construction; each fluent setter returns this, so the calls
         * can be chained.
         */
        public final int duration;

        public PyroOvenRecipe(int duration) { this.duration = duration; }

        public PyroOvenRecipe in(FluidStack stack) { this.inputFluid = stack; return this; }
        public PyroOvenRecipe in(RecipesCommon.AStack stack) { this.inputItem = stack; return this; }
        public PyroOvenRecipe out(FluidStack stack) { this.outputFluid = stack; return this; }
        public PyroOvenRecipe out(ItemStack stack) { this.outputItem = stack; return this; }
    }

    /** One pyrolysis recipe.  Either a fluid input ("input_fluid") or a solid
     *  fuel ("solid_fuel") whose input amount is derived from
     *  "solid_fuel_energy", optionally with an item input.  Outputs are a
     *  fluid, an item, or both. */
    public record Row(
        Optional<FluidStack> inputFluid,
        Optional<RecipesCommon.AStack> inputItem,
        Optional<FluidStack> outputFluid,
        Optional<GenericRecipeCodec.ItemOut> outputItem,
        int duration,
        Optional<FluidType> solidFuel,
        Optional<Long> solidFuelEnergy
    ) {}

    /** "solid_fuel" needs "solid_fuel_energy" and excludes "input_fluid". */
    public static final MapCodec<Row> CODEC = FluidRecipeCodecs.checked(RecordCodecBuilder.<Row>mapCodec(i -> i.group(
        GenericRecipeCodec.FLUID_STACK.optionalFieldOf("input_fluid").forGetter(Row::inputFluid),
        GenericRecipeCodec.STACK.optionalFieldOf("input_item").forGetter(Row::inputItem),
        GenericRecipeCodec.FLUID_STACK.optionalFieldOf("output_fluid").forGetter(Row::outputFluid),
        GenericRecipeCodec.ITEM_OUT.optionalFieldOf("output_item").forGetter(Row::outputItem),
        Codec.INT.fieldOf("duration").forGetter(Row::duration),
        GenericRecipeCodec.FLUID.optionalFieldOf("solid_fuel").forGetter(Row::solidFuel),
        Codec.LONG.optionalFieldOf("solid_fuel_energy").forGetter(Row::solidFuelEnergy)
    ).apply(i, Row::new)),
        row -> row.solidFuel().isPresent() == row.solidFuelEnergy().isPresent()
                && !(row.solidFuel().isPresent() && row.inputFluid().isPresent())
            ? DataResult.success(row)
            : DataResult.error(() -> "a pyrolysis row has \"input_fluid\", or \"solid_fuel\" with \"solid_fuel_energy\""));

    public static final DataRecipeTable<Row> TABLE =
        new DataRecipeTable<>("pyrolysis", () -> CODEC);

    /**
     * This stays null until the first reindex, unlike an empty list, so getAll can tell a list
     * that was never built from one that is built but empty.
     */
    private static volatile List<PyroOvenRecipe> recipes;

    static {
        // Each table change rebuilds the list; without this registration the list would stay null
        // until getAll builds it itself.
        TABLE.changed.register(PyroOvenRecipes::reindex);
    }

    public static void declare() {}

    private static void reindex() {
        // solid-fuel rows first, then the bedrock ore chain, then the literal rows
        List<PyroOvenRecipe> solidFuel = new ArrayList<>();
        List<PyroOvenRecipe> literal = new ArrayList<>();
        for (Row row : TABLE.rows()) {
            PyroOvenRecipe recipe = new PyroOvenRecipe(row.duration());
            if (row.solidFuel().isPresent()) {
                // FluidRecipeCodecs.solidFuelAmount derives the amount from the row's energy, the
                // factor 0.5 and the fuel's flammable energy.
                int mB = FluidRecipeCodecs.solidFuelAmount(
                    row.solidFuelEnergy().get(), 0.5D,
                    FluidCombustion.getFlammableEnergy(
                        row.solidFuel().get()));
                // A negative amount skips the whole row, while a zero is raised to 1 on the next
                // line so the fluid input is never empty.
                if (mB < 0) continue;
                recipe.in(new FluidStack(row.solidFuel().get(), Math.max(mB, 1)));
            }
            // A row without solid fuel gets its fluid input here; the codec rejects rows that have
            // both.
            row.inputFluid().ifPresent(recipe::in);
            row.inputItem().ifPresent(recipe::in);
            row.outputFluid().ifPresent(recipe::out);
            row.outputItem().ifPresent(out -> recipe.out(out.stack()));
            (row.solidFuel().isPresent() ? solidFuel : literal).add(recipe);
        }
        List<PyroOvenRecipe> next = new ArrayList<>(solidFuel);
        // The bedrock ore chain receives the list after the solid-fuel recipes and before the
        // literal ones, so anything it adds lands between the two groups.
        BedrockOreChainRecipes.pyroOven(next);
        next.addAll(literal);
        // The list is wrapped rather than copied, which is fine because next is not touched after
        // this.
        recipes = Collections.unmodifiableList(next);
    }

    public static List<PyroOvenRecipe> getAll() {
        // The volatile field is read once, so the null check and the return see the same list.
        List<PyroOvenRecipe> current = recipes;
        if (current == null) {
            TABLE.rows(); // first touch: make sure the table is loaded
            if (recipes == null) reindex(); // no change event built the list yet
            current = recipes;
        }
        return current;
    }

    // ── Tag constants ────────────────────────────────────────────────────────

    public static final TagKey<Item> COKES   = TagKey.create(Registries.ITEM, Ids.of("c", "cokes"));
    /**
     * Shared item tag keys in the common "c" namespace, created once when the class loads.
     */
    public static final TagKey<Item> TARS    = TagKey.create(Registries.ITEM, Ids.of("c", "tars"));
}
