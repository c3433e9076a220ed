/*
 * Turns the centrifuge data table's rows into recipes and looks up the outputs for an input item.
 * TABLE parses each row with CODEC. reindex runs on each TABLE.changed event: it drops rows whose
 * requirements do not hold, sorts the rest by order and swaps the result into current. The public
 * recipes view calls TABLE.rows() before returning current, and getOutput scans that view for the
 * first recipe whose input matches.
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

import org.jspecify.annotations.Nullable;

/** The centrifuge's recipes: one input spun into up to four outputs. */
public final class CentrifugeRecipes {

    private CentrifugeRecipes() {}

    /** One recipe: what goes in and what comes out. */
    public static final class CentrifugeRecipe {
        public final RecipesCommon.AStack input;
        public final ItemStack[] outputs;

        public CentrifugeRecipe(RecipesCommon.AStack input, ItemStack[] outputs) {
            this.input = input;
            this.outputs = outputs;
        }
    }

    public record Row(List<ItemSpec> outputs, RecipesCommon.AStack input, List<String> requires, int order) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ItemSpec.CODEC.listOf().fieldOf("outputs").forGetter(Row::outputs),
            TableCodecs.INGREDIENT.fieldOf("input").forGetter(Row::input),
            TableCodecs.REQUIRES.optionalFieldOf("requires", List.of()).forGetter(Row::requires),
            Codec.INT.optionalFieldOf("order", TableCodecs.LAST).forGetter(Row::order)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("centrifuge", () -> CODEC);

    /**
     * reindex replaces this list whole and never edits it in place; volatile lets a reader of
     * recipes see either the old list or the complete new one.
     */
    private static volatile List<CentrifugeRecipe> current = List.of();

    /** Every recipe, loaded on first use. */
    public static final List<CentrifugeRecipe> recipes = TableCodecs.view(() -> {
        TABLE.rows();
        return current;
    });

    static {
        // This must come after TABLE's initializer, because static initializers run in textual
        // order. Calling the empty declare method is enough to run this block.
        TABLE.changed.register(CentrifugeRecipes::reindex);
    }

    public static void declare() {}

    private static void reindex() {
        List<CentrifugeRecipe> next = new ArrayList<>();
        for (Row row : TableCodecs.ordered(TABLE.rows(), Row::order)) {
            if (!TableCodecs.holds(row.requires())) continue;
            next.add(new CentrifugeRecipe(row.input(), row.outputs().stream().map(ItemSpec::stack).toArray(ItemStack[]::new)));
        }
        // An unmodifiable copy, so the list handed out through recipes cannot change under a
        // caller.
        current = List.copyOf(next);
    }

    /** Loads the table. */
    public static void register() {
        TABLE.rows();
    }

    /** Copies of the outputs for {@code input}, or null where it has no recipe. */
    public static ItemStack @Nullable [] getOutput(ItemStack input) {
        // An empty stack never matches, and null is also the answer when no recipe matches.
        if (input.isEmpty()) return null;
        for (CentrifugeRecipe recipe : recipes) {
            // Recipes are tried in sorted order, so where two inputs overlap, the recipe sorted
            // earlier wins.
            if (!recipe.input.matchesRecipe(input, true)) continue;
            ItemStack[] out = new ItemStack[recipe.outputs.length];
            // Each output is copied, so the caller can change or consume the stacks without
            // touching the recipe.
            for (int i = 0; i < out.length; i++) out[i] = recipe.outputs[i].copy();
            return out;
        }
        return null;
    }
}
