/*
 * Builds arc furnace recipes from the data rows of the "arc_furnace" table, rebuilding the list,
 * sorted by each row's order, on every query. solidRecipes and liquidRecipes filter that list by
 * mode. getOutput returns the first row that matches the input and has an output for the requested
 * mode. In liquid mode it falls back to Mats.getSmeltingMaterialsFromItem when no row matches.
 * furnacePass turns single-ingredient smelting recipes into solid recipes for inputs that
 * getOutput finds no solid recipe for.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.ItemSpec;
import com.selnera.inventory.recipes.loader.MaterialCodecs;
import com.selnera.inventory.recipes.loader.TableCodecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;

import org.jspecify.annotations.Nullable;

/**
 * The arc furnace's recipes. In solid mode an input turns into its solid output; in liquid mode
 * into molten materials, those of its row or, without one, what it melts into.
 */
public final class ArcFurnaceRecipes {

    public static final ArcFurnaceRecipes INSTANCE = new ArcFurnaceRecipes();

    private ArcFurnaceRecipes() {}

    /** One arc furnace recipe, as the recipe viewer lists it. */
    public static final class ArcFurnaceRecipe extends com.selnera.inventory.recipes.ArcFurnaceRecipe {
        /**
         * Only forwards to the base class. Because this nested type shares its simple name with
         * the top-level ArcFurnaceRecipe, every unqualified ArcFurnaceRecipe in this class refers
         * to this subclass.
         */
        public ArcFurnaceRecipe(RecipesCommon.AStack input, @Nullable ItemStack solidOutput, List<Mats.MaterialStack> fluidOutput) {
            super(input, solidOutput, fluidOutput);
        }
    }

    /**
     * An absent order field defaults to TableCodecs.LAST, absent molten_outputs default to an
     * empty list, and solid_output may be missing entirely.
     */
    public record Row(RecipesCommon.AStack input, Optional<ItemSpec> solidOutput, List<Mats.MaterialStack> moltenOutputs, int order) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            TableCodecs.INGREDIENT.fieldOf("input").forGetter(Row::input),
            ItemSpec.CODEC.optionalFieldOf("solid_output").forGetter(Row::solidOutput),
            MaterialCodecs.STACK.listOf().optionalFieldOf("molten_outputs", List.of()).forGetter(Row::moltenOutputs),
            Codec.INT.optionalFieldOf("order", TableCodecs.LAST).forGetter(Row::order)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("arc_furnace", () -> CODEC);

    public static void declare() {}

    private static List<ArcFurnaceRecipe> all() {
        List<ArcFurnaceRecipe> out = new ArrayList<>();
        // A row without a solid output gets null, which the mode filters and getOutput test for. A
        // row with both outputs serves both modes.
        for (Row row : TableCodecs.ordered(TABLE.rows(), Row::order))
            out.add(new ArcFurnaceRecipe(row.input(), row.solidOutput().map(ItemSpec::stack).orElse(null), row.moltenOutputs()));
        return out;
    }

    /** The recipes with a solid output. */
    public static List<ArcFurnaceRecipe> solidRecipes() {
        // Null and empty solid outputs are both excluded.
        return all().stream().filter(recipe -> recipe.solidOutput != null && !recipe.solidOutput.isEmpty()).toList();
    }

    /** The recipes with molten outputs. */
    public static List<ArcFurnaceRecipe> liquidRecipes() {
        return all().stream().filter(recipe -> !recipe.fluidOutput.isEmpty()).toList();
    }

    /** What {@code stack} turns into in liquid or solid mode, or null. */
    public static @Nullable ArcFurnaceRecipe getOutput(ItemStack stack, boolean liquid) {
        // An empty stack never matches, not even through the melting fallback.
        if (stack.isEmpty()) return null;
        for (ArcFurnaceRecipe recipe : all()) {
            // Rows are tried in order, so when several match, the earliest wins.
            if (!recipe.input.matchesRecipe(stack, true)) continue;
            // A row that matches the input but has no output for the requested mode doesn't end
            // the search. Later rows are still tried.
            if (liquid ? !recipe.fluidOutput.isEmpty() : recipe.solidOutput != null && !recipe.solidOutput.isEmpty()) return recipe;
        }
        // Solid mode has no fallback, so an input without a solid row gives null.
        if (!liquid) return null;
        List<Mats.MaterialStack> molten = Mats.getSmeltingMaterialsFromItem(stack);
        // The fallback recipe matches the item alone, through a ComparableStack of stack's item,
        // and has no solid output. If nothing melts from the item, the result is null.
        return molten.isEmpty() ? null : new ArcFurnaceRecipe(new RecipesCommon.ComparableStack(stack.getItem()), null, molten);
    }

    /** Solid recipes for the smelting recipes whose input the arc furnace has no recipe of its own for. */
    @SuppressWarnings("unchecked")
    public static List<ArcFurnaceRecipe> furnacePass(List<RecipeHolder<?>> smelting) {
        List<ArcFurnaceRecipe> out = new ArrayList<>();
        for (RecipeHolder<?> holder : smelting) {
            List<Ingredient> ingredients = holder.value().placementInfo().ingredients();
            // Only recipes with exactly one ingredient are converted.
            if (ingredients.size() != 1) continue;
            // Unchecked cast, relying on every holder passed in being a single-input recipe.
            Recipe<SingleRecipeInput> recipe = (Recipe<SingleRecipeInput>) holder.value();
            // Each item the ingredient accepts becomes its own recipe.
            for (Holder<Item> item : ingredients.get(0).items().toList()) {
                ItemStack input = new ItemStack(item.value());
                // Items that already have a solid recipe in the table are skipped, so table rows
                // take precedence over smelting results.
                if (getOutput(input, false) != null) continue;
                // The result is assembled from a stack of one item. Empty results are dropped, and
                // the recipes added carry no molten outputs.
                ItemStack result = recipe.assemble(new SingleRecipeInput(input));
                if (!result.isEmpty()) out.add(new ArcFurnaceRecipe(new RecipesCommon.ComparableStack(item.value()), result, List.of()));
            }
        }
        return out;
    }
}
