/*
 * Keeps the electrolyser metal recipes read from the "electrolyser_metal" data table and converts
 * them for the recipe viewer. Each time the table signals a change, register rebuilds RECIPES in
 * row order. It takes the first molten stack of a row as the first output and the second as the
 * second output. recipes() first fills RECIPES if it is empty, then maps each recipe to an
 * ElectrolyserMetalRecipe by looking up each molten material by name in MaterialRegistry. register
 * and recipes both lock the class object, so a rebuild and a conversion never run at the same
 * time.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.material.Material;
import com.selnera.inventory.material.MaterialRegistry;
import com.selnera.inventory.material.MaterialStack;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.recipes.ingredient.CountIngredient;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.ItemSpec;
import com.selnera.inventory.recipes.loader.MaterialCodecs;
import com.selnera.inventory.recipes.loader.TableCodecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.random.WeightedList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.jspecify.annotations.Nullable;

/** The electrolyser's metal recipes: an item dissolved in nitric acid into up to two molten materials and byproducts. */
public final class ElectrolyserMetalRecipes {

    public static final ElectrolyserMetalRecipes INSTANCE = new ElectrolyserMetalRecipes();

    private ElectrolyserMetalRecipes() {}

    /** The recipes as the recipe viewer pages show them; a molten output whose material has no {@link Material} is left out. */
    @SuppressWarnings("unchecked")
    public List<ElectrolyserMetalRecipe> recipes() {
        // This is the same lock that the static synchronized register holds, so RECIPES cannot be
        // cleared and refilled while this loop reads it; the nested register call re-enters the
        // lock it already holds.
        synchronized (ElectrolyserMetalRecipes.class) {
        // A table with no rows leaves RECIPES empty, so in that case register runs again on every
        // call.
        if (RECIPES.isEmpty()) register();
        List<ElectrolyserMetalRecipe> out = new ArrayList<>();
        for (ElectrolysisMetalRecipe recipe : RECIPES) {
            // Only the items of the input's display stacks go into the new Ingredient, and the
            // input's stack size becomes the count.
            CountIngredient input = new CountIngredient(Ingredient.of(recipe.input.getDisplayStacks().stream().map(ItemStack::getItem)), recipe.input.stacksize);
            WeightedList<ItemStack>[] byproducts = new WeightedList[recipe.byproduct.length];
            // Each byproduct stack becomes a weighted list that holds only that stack.
            for (int i = 0; i < byproducts.length; i++) byproducts[i] = WeightedList.of(recipe.byproduct[i]);
            out.add(new ElectrolyserMetalRecipe(input, material(recipe.output1), material(recipe.output2), byproducts));
        }
        return out;
        }
    }

    /**
     * Swaps the Mats stack for a registry MaterialStack, found by the material's name. It returns
     * null when the stack is null or the name is not registered, and the viewer page then shows no
     * such output.
     */
    private static @Nullable MaterialStack material(Mats.@Nullable MaterialStack stack) {
        Material material = stack == null ? null : MaterialRegistry.byName(stack.material.name);
        return material == null ? null : new MaterialStack(material, stack.amount);
    }

    /** One recipe; an absent second material is null. */
    public static final class ElectrolysisMetalRecipe {
        public final RecipesCommon.AStack input;
        public final Mats.@Nullable MaterialStack output1;
        public final Mats.@Nullable MaterialStack output2;
        public final ItemStack[] byproduct;
        public final int duration;

        public ElectrolysisMetalRecipe(RecipesCommon.AStack input, Mats.@Nullable MaterialStack output1, Mats.@Nullable MaterialStack output2,
                                       ItemStack[] byproduct, int duration) {
            this.input = input;
            this.output1 = output1;
            this.output2 = output2;
            this.byproduct = byproduct;
            this.duration = duration;
        }
    }

    /**
     * One decoded table row; order is used only to sort rows in register.
     */
    public record Row(List<Mats.MaterialStack> molten, RecipesCommon.AStack input, List<ItemSpec> byproducts, int duration, int order) {}

    /**
     * molten and input are required. byproducts defaults to an empty list, duration to 600 and
     * order to TableCodecs.LAST.
     */
    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            MaterialCodecs.STACK.listOf().fieldOf("molten").forGetter(Row::molten),
            TableCodecs.INGREDIENT.fieldOf("input").forGetter(Row::input),
            ItemSpec.CODEC.listOf().optionalFieldOf("byproducts", List.of()).forGetter(Row::byproducts),
            Codec.INT.optionalFieldOf("duration", 600).forGetter(Row::duration),
            Codec.INT.optionalFieldOf("order", TableCodecs.LAST).forGetter(Row::order)
    ).apply(i, Row::new));

    /**
     * The codec is handed over through a supplier, so the table gets it only when it asks for it.
     */
    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("electrolyser_metal", () -> CODEC);

    /** Every recipe, as of the last load. */
    public static final List<ElectrolysisMetalRecipe> RECIPES = new ArrayList<>();

    static {
        // This runs once, when the class is initialised, and registers register as the listener
        // for every table change.
        TABLE.changed.register(ElectrolyserMetalRecipes::register);
    }

    /**
     * The body is empty; calling it initialises the class, which runs the static block above.
     */
    public static void declare() {}

    /** Loads the table into {@link #RECIPES}. */
    public static synchronized void register() {
        // The new list is built apart from RECIPES, so RECIPES is not touched until every row has
        // been decoded into a recipe.
        List<ElectrolysisMetalRecipe> next = new ArrayList<>();
        for (Row row : TableCodecs.ordered(TABLE.rows(), Row::order)) {
            List<Mats.MaterialStack> molten = row.molten();
            // Zero molten stacks give two null outputs, and one stack leaves output2 null. Stacks
            // after the second are dropped: [a, b, c] gives a and b.
            next.add(new ElectrolysisMetalRecipe(row.input(), molten.isEmpty() ? null : molten.get(0), molten.size() > 1 ? molten.get(1) : null,
                    row.byproducts().stream().map(ItemSpec::stack).toArray(ItemStack[]::new), row.duration()));
        }
        // The list is cleared and refilled under the class lock, so recipes() never sees it half
        // filled.
        RECIPES.clear();
        RECIPES.addAll(next);
    }
}
