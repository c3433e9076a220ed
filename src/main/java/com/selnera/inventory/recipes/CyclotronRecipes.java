/*
 * Builds the cyclotron's recipe list from its data table and answers whether an item is a usable
 * particle. reindex is hooked to TABLE.changed in the static block. It turns each row, sorted by
 * order, into a CyclotronRecipe and swaps an unmodifiable list into current. The recipes view
 * calls TABLE.rows() before returning current, and isAnyParticle scans that view.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.ItemSpec;
import com.selnera.inventory.recipes.loader.TableCodecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** The cyclotron's recipes: a particle fired at an input gives an output and some antimatter. */
public final class CyclotronRecipes {

    private CyclotronRecipes() {}

    /** One recipe. */
    public static final class CyclotronRecipe {
        public final RecipesCommon.AStack particle;
        public final RecipesCommon.AStack input;
        public final ItemStack output;
        /**
         * Copied from the row's required antimatter field.
         */
        public final int antimatter;

        public CyclotronRecipe(RecipesCommon.AStack particle, RecipesCommon.AStack input, ItemStack output, int antimatter) {
            this.particle = particle;
            this.input = input;
            this.output = output;
            this.antimatter = antimatter;
        }
    }

    public record Row(ItemSpec output, RecipesCommon.AStack input, RecipesCommon.AStack particle, int antimatter, int order) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ItemSpec.CODEC.fieldOf("output").forGetter(Row::output),
            TableCodecs.INGREDIENT.fieldOf("input").forGetter(Row::input),
            TableCodecs.INGREDIENT.fieldOf("particle").forGetter(Row::particle),
            Codec.INT.fieldOf("antimatter").forGetter(Row::antimatter),
            Codec.INT.optionalFieldOf("order", TableCodecs.LAST).forGetter(Row::order)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("cyclotron", () -> CODEC);

    /**
     * Read through recipes and replaced whole by reindex; volatile lets readers see each new list
     * fully built.
     */
    private static volatile List<CyclotronRecipe> current = List.of();

    /** Every recipe, loaded on first use. */
    public static final List<CyclotronRecipe> recipes = TableCodecs.view(() -> {
        TABLE.rows();
        return current;
    });

    static {
        // Placed after TABLE so the table exists when the listener is registered; calling the
        // empty declare method is enough to run this block.
        TABLE.changed.register(CyclotronRecipes::reindex);
    }

    public static void declare() {}

    private static void reindex() {
        List<CyclotronRecipe> next = new ArrayList<>();
        // Unlike the centrifuge table, no requires filter applies here, so every row becomes a
        // recipe.
        for (Row row : TableCodecs.ordered(TABLE.rows(), Row::order))
            next.add(new CyclotronRecipe(row.particle(), row.input(), row.output().stack(), row.antimatter()));
        current = List.copyOf(next);
    }

    /** Loads the table. */
    public static void register() {
        TABLE.rows();
    }

    /** Whether the stack is the particle of any recipe. */
    public static boolean isAnyParticle(ItemStack stack) {
        // Only the particle side of each recipe is tested, and the first match ends the scan.
        // Reading recipes first calls TABLE.rows().
        for (CyclotronRecipe recipe : recipes) if (recipe.particle.matchesRecipe(stack, true)) return true;
        return false;
    }
}
