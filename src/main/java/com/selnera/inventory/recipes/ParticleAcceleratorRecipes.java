/*
 * Loads particle accelerator recipes from a data table of rows and indexes them for lookup. Each
 * table change fires reindex, which sorts the decoded rows by order and builds an immutable list
 * of ParticleAcceleratorRecipe objects. That list is published through a volatile field. index()
 * triggers the first table load when nothing is indexed yet, and getOutput scans that list for a
 * pair of stacks in either order. recipes exposes the same index as a List.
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
import java.util.Optional;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** Particle accelerator recipes loaded from a data table: rows are sorted by their order value,
 *  and the first matching recipe wins. */
public final class ParticleAcceleratorRecipes {
    private ParticleAcceleratorRecipes() { }

    public record Row(RecipesCommon.AStack input1, RecipesCommon.AStack input2, int momentum, ItemSpec output1, Optional<ItemSpec> output2, int order) { }

    /**
     * A row with no order value gets Integer.MAX_VALUE, and output2 may be absent.
     */
    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        TableCodecs.INGREDIENT.fieldOf("input1").forGetter(Row::input1),
        TableCodecs.INGREDIENT.fieldOf("input2").forGetter(Row::input2),
        Codec.INT.fieldOf("momentum").forGetter(Row::momentum),
        ItemSpec.CODEC.fieldOf("output1").forGetter(Row::output1),
        ItemSpec.CODEC.optionalFieldOf("output2").forGetter(Row::output2),
        Codec.INT.optionalFieldOf("order", Integer.MAX_VALUE).forGetter(Row::order)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("particle_accelerator", () -> CODEC);
    static { TABLE.changed.register(ParticleAcceleratorRecipes::reindex); }
    public static void declare() { }

    /** immutable index, rebuilt whenever the table changes */
    private static volatile List<ParticleAcceleratorRecipe> current = List.of();
    /**
     * ItemSpec values become stacks here, and an absent output2 becomes null.
     */
    private static void reindex() {
        List<ParticleAcceleratorRecipe> next = new ArrayList<>();
        for (Row row : TableCodecs.ordered(TABLE.rows(), Row::order)) {
            next.add(new ParticleAcceleratorRecipe(row.input1(), row.input2(), row.momentum(), row.output1().stack(),
                row.output2().map(ItemSpec::stack).orElse(null)));
        }
        // The copy is immutable, and one volatile write replaces the whole index so a scan never
        // sees a partly built list.
        current = List.copyOf(next);
    }
    private static java.util.List<ParticleAcceleratorRecipe> index() {
        // While the index is empty, every call reads the table rows again; this includes a table
        // that loaded with no rows at all.
        if (current.isEmpty()) TABLE.rows(); // reading the rows triggers the first load
        return current;
    }
    /**
     * Calling this forces the first load early, before any lookup needs the recipes.
     */
    public static void register() { index(); }
    public static final java.util.List<ParticleAcceleratorRecipe> recipes = TableCodecs.view(ParticleAcceleratorRecipes::index);

    /**
     * Returns null when no recipe matches; otherwise the first match in sorted order wins.
     */
    public static @Nullable ParticleAcceleratorRecipe getOutput(ItemStack input1, ItemStack input2) {
        for (ParticleAcceleratorRecipe recipe : index()) {
            if (recipe.matchesRecipe(input1, input2)) return recipe;
        }
        return null;
    }

    public static final class ParticleAcceleratorRecipe {
        public final RecipesCommon.AStack input1;
        public final RecipesCommon.AStack input2;
        public final int momentum;
        public final ItemStack output1;
        /**
         * Null when the row has no second output.
         */
        public final @Nullable ItemStack output2;

        private ParticleAcceleratorRecipe(RecipesCommon.AStack input1, RecipesCommon.AStack input2, int momentum, ItemStack output1, @Nullable ItemStack output2) {
            this.input1 = input1;
            this.input2 = input2;
            this.momentum = momentum;
            this.output1 = output1;
            this.output2 = output2;
        }

        /**
         * Inputs match in either slot order: stacks (B, A) match a recipe declared as (A, B)
         * through the swapped check.
         */
        public boolean matchesRecipe(ItemStack input1, ItemStack input2) {
            if (this.input1.matchesRecipe(input1, true) && this.input2.matchesRecipe(input2, true)) return true;
            return this.input1.matchesRecipe(input2, true) && this.input2.matchesRecipe(input1, true);
        }
    }
}
