/*
 * Keeps the crucible's alloy recipes in step with its data table. The singleton's constructor
 * hooks reload onto TABLE.changed. reload maps each row, sorted by order, to a named
 * CrucibleRecipe holding input and output material arrays, the frequency and an optional icon,
 * then hands the list to the inherited rebuild. register and registerRecipes only call
 * TABLE.rows(), and only while the inherited recipe list is empty.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.material.Mats;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.inventory.recipes.loader.GenericRecipes;
import com.selnera.inventory.recipes.loader.ItemSpec;
import com.selnera.inventory.recipes.loader.MaterialCodecs;
import com.selnera.inventory.recipes.loader.TableCodecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** The crucible's alloy recipes: molten inputs alloyed into molten outputs every {@code frequency} ticks. */
public final class CrucibleRecipes extends GenericRecipes {

    /** One alloy recipe, selected by its name. */
    public static final class CrucibleRecipe extends GenericRecipe {
        /**
         * reload fills these public, mutable fields after construction from the row's lists, since
         * the constructor takes only the name.
         */
        public Mats.MaterialStack[] input;
        public Mats.MaterialStack[] output;
        /**
         * Defaults to 1 when the row omits frequency.
         */
        public int frequency;

        public CrucibleRecipe(String name) {
            super(name);
        }
    }

    public record Row(String name, List<Mats.MaterialStack> outputs, List<Mats.MaterialStack> inputs, int frequency,
                      Optional<ItemSpec> icon, int order) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.fieldOf("name").forGetter(Row::name),
            MaterialCodecs.STACK.listOf().fieldOf("outputs").forGetter(Row::outputs),
            MaterialCodecs.STACK.listOf().fieldOf("inputs").forGetter(Row::inputs),
            Codec.INT.optionalFieldOf("frequency", 1).forGetter(Row::frequency),
            ItemSpec.CODEC.optionalFieldOf("icon").forGetter(Row::icon),
            Codec.INT.optionalFieldOf("order", TableCodecs.LAST).forGetter(Row::order)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("crucible", () -> CODEC);

    /**
     * This must stay below TABLE: the constructor registers on TABLE.changed, and static fields
     * initialize in textual order, so TABLE would still be null if INSTANCE came first.
     */
    public static final CrucibleRecipes INSTANCE = new CrucibleRecipes();

    private CrucibleRecipes() {
        TABLE.changed.register(this::reload);
    }

    public static void declare() {}

    /** Loads the table. */
    public static void register() {
        INSTANCE.registerRecipes();
    }

    private void reload() {
        List<GenericRecipe> rows = new ArrayList<>();
        for (Row row : TableCodecs.ordered(TABLE.rows(), Row::order)) {
            CrucibleRecipe recipe = new CrucibleRecipe(row.name());
            recipe.input = row.inputs().toArray(Mats.MaterialStack[]::new);
            recipe.output = row.outputs().toArray(Mats.MaterialStack[]::new);
            recipe.frequency = row.frequency();
            row.icon().ifPresent(icon -> recipe.setIcon(icon.stack()));
            rows.add(recipe);
        }
        rebuild(rows);
    }

    @Override
    public void registerRecipes() {
        // Once the inherited list holds recipes this does nothing, so a repeat call does not
        // reread the table.
        if (recipeOrderedList.isEmpty()) TABLE.rows();
    }
}
