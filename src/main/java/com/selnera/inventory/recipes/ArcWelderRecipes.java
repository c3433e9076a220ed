/*
 * Arc-welder recipes are decoded from the "arc_welder" data table into an immutable list of
 * ArcWelderRecipe, which is rebuilt whenever the table signals a change. Every read goes through
 * index(). When the list is empty, index() first calls TABLE.rows(), so the first read can load
 * the table. recipes() turns the current list into generic recipe objects and caches them by the
 * identity of the source list, so it converts again only after a reindex. getRecipe scans the same
 * list in table order and matches a set of input stacks against each recipe's ingredients.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon.AStack;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.selnera.inventory.recipes.loader.ItemSpec;
import com.selnera.inventory.recipes.loader.TableCodecs;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/** Arc-welder recipe table (data-driven). */
public final class ArcWelderRecipes {

    private ArcWelderRecipes() {
    }

    public record Row(List<AStack> ingredients, Optional<FluidStack> fluid, ItemSpec output, int duration,
                      long consumption, int order) {
    }

    /**
     * An absent fluid decodes to Optional.empty(). An absent order decodes to Integer.MAX_VALUE,
     * so rows without an explicit order all share the largest sort key in reindex.
     */
    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            TableCodecs.INGREDIENT.listOf().fieldOf("ingredients").forGetter(Row::ingredients),
            GenericRecipeCodec.FLUID_STACK.optionalFieldOf("fluid").forGetter(Row::fluid),
            ItemSpec.CODEC.fieldOf("output").forGetter(Row::output),
            Codec.INT.fieldOf("duration").forGetter(Row::duration),
            Codec.LONG.fieldOf("consumption").forGetter(Row::consumption),
            Codec.INT.optionalFieldOf("order", Integer.MAX_VALUE).forGetter(Row::order)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("arc_welder", () -> CODEC);

    public static final class ArcWelderRecipe {
        public final AStack[] ingredients;
        public final FluidStack fluid;
        public final ItemStack output;
        public final int duration;
        public final long consumption;

        public ArcWelderRecipe(ItemStack output, int duration, long consumption, FluidStack fluid, AStack... ingredients) {
            this.ingredients = ingredients;
            this.fluid = fluid;
            this.output = output;
            this.duration = duration;
            this.consumption = consumption;
        }

        public ArcWelderRecipe(ItemStack output, int duration, long consumption, AStack... ingredients) {
            this(output, duration, consumption, null, ingredients);
        }
    }

    public static void declare() {
    }

    /**
     * The field is replaced as a whole by an immutable copy, never edited in place, so a reader
     * sees either the old list or the new one.
     */
    private static volatile List<ArcWelderRecipe> current = List.of();

    /** Rebuilt on every reload */
    public static final List<ArcWelderRecipe> recipes = TableCodecs.view(ArcWelderRecipes::index);

    static {
        // Registering in the static initialiser means every change to the table rebuilds current
        // before later reads.
        TABLE.changed.register(ArcWelderRecipes::reindex);
    }

    private static void reindex() {
        List<ArcWelderRecipe> next = new java.util.ArrayList<>();
        for (Row r : TableCodecs.ordered(TABLE.rows(), Row::order))
            next.add(new ArcWelderRecipe(r.output().stack(), r.duration(), r.consumption(), r.fluid().orElse(null),
                    r.ingredients().toArray(AStack[]::new)));
        // The list is built fully in a local variable and published with a single volatile write.
        current = List.copyOf(next);
    }

    private static List<ArcWelderRecipe> index() {
        // The rows() result is discarded and the call is made only for its loading side effect. A
        // table that really has no rows repeats this call on every access.
        if (current.isEmpty()) TABLE.rows();
        return current;
    }

    /** Forces the table to load. */
    public static void register() {
        index();
    }

    /**
     * The instance exists so the non-static, synchronized recipes() has a receiver, which
     * serialises rebuilds of the generic cache.
     */
    public static final ArcWelderRecipes INSTANCE = new ArcWelderRecipes();

    /**
     * This is a cache of converted recipes, valid only while genericSource is the same list object
     * that index() returns.
     */
    private static volatile List<com.selnera.inventory.recipes.ArcWelderRecipe> generic = List.of();
    private static volatile List<ArcWelderRecipe> genericSource = List.of();

    /** The recipes as generic recipes, named after their output, for the welder block. */
    public synchronized List<com.selnera.inventory.recipes.ArcWelderRecipe> recipes() {
        List<ArcWelderRecipe> source = index();
        // The check is reference identity, not equality. reindex always stores a new list, so any
        // reload forces a rebuild.
        if (source != genericSource) {
            List<com.selnera.inventory.recipes.ArcWelderRecipe> next = new java.util.ArrayList<>();
            for (ArcWelderRecipe r : source) {
                // The fluid is copied into FluidStackNTM with its type, fill and pressure, and a
                // null fluid stays null.
                FluidStackNTM fluid = r.fluid == null ? null : new FluidStackNTM(r.fluid.type, r.fluid.fill, r.fluid.pressure);
                com.selnera.inventory.recipes.ArcWelderRecipe recipe = new com.selnera.inventory.recipes.ArcWelderRecipe(
                        "arc." + net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(r.output.getItem()).getPath() + "." + next.size(), r.output, fluid);
                recipe.setup(r.duration, r.consumption);
                recipe.inputItems(r.ingredients);
                next.add(recipe);
            }
            generic = List.copyOf(next);
            genericSource = source;
        }
        return generic;
    }

    /**
     * Returns the first recipe, in table order, where each non-empty input uses up a different
     * ingredient it matches with at least stacksize items, and no ingredient is left over;
     * otherwise returns null. For example, ingredients [A×2, B×1] with inputs [B(1), A(3), empty]
     * match. A(1) fails the count check, and an extra input that matches nothing rejects the
     * recipe.
     */
    public static ArcWelderRecipe getRecipe(ItemStack... inputs) {
        outer:
        for (ArcWelderRecipe recipe : index()) {
            // Each recipe gets a fresh mutable copy, so removing matched ingredients never touches
            // the recipe's own array.
            List<AStack> required = new java.util.ArrayList<>(Arrays.asList(recipe.ingredients));
            for (ItemStack input : inputs) {
                if (input.isEmpty()) {
                    continue;
                }
                AStack match = null;
                // The first fitting ingredient is taken without backtracking, so overlapping
                // ingredients depend on their listed order.
                for (AStack ingredient : required) {
                    if (ingredient.matchesRecipe(input, true) && input.getCount() >= ingredient.stacksize) {
                        match = ingredient;
                        break;
                    }
                }
                if (match == null) {
                    continue outer;
                }
                // Removing the match stops one ingredient from satisfying two inputs.
                required.remove(match);
            }
            if (required.isEmpty()) {
                return recipe;
            }
        }
        return null;
    }
}
