package com.selnera.inventory.recipes.loader;

import com.selnera.api.data.FluidDataMaps;
import com.selnera.config.GeneralConfig;
import com.mojang.serialization.MapCodec;

import dev.golem.core.world.RecipeFields;
import dev.golem.core.world.RecipeTables;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

/** Base for {@link GenericRecipes} registries whose rows come from a datapack table. The rows are filtered by their
 *  conditions, prepared for the configured modes and handed to {@code rebuild}; this is redone whenever the table
 *  changes or the condition flags differ from those of the last build.
 */
public abstract class DataGenericRecipes<T extends GenericRecipe> extends GenericRecipes {

    public final RecipeTables.Table<T> table;

    private volatile String builtFlags;

    protected DataGenericRecipes(String namespace, String name, Supplier<MapCodec<T>> codec) {
        this(namespace, name, codec, RecipeFields.of());
    }

    protected DataGenericRecipes(String namespace, String name, Supplier<MapCodec<T>> codec, RecipeFields extras) {
        this.table = RecipeTables.table(namespace, name, codec);
        // The table uses the base recipe fields plus whatever extra fields this table adds.
        this.table.fields(GenericRecipeCodec.FIELDS.addAll(extras));
        this.table.changed.register(this::reload);
        // Rebuild when the fluid containers change, but only once this table has been built at least once.
        FluidDataMaps.FLUID_CONTAINERS.changed.register(() -> {
            if(!this.recipeOrderedList.isEmpty()) this.reload();
        });
    }

    /** Uses the plain generic recipe codec, so it suits only tables of plain generic recipes. */
    @SuppressWarnings("unchecked")
    protected DataGenericRecipes(String namespace, String name) {
        this(namespace, name, () -> (MapCodec<T>) (MapCodec<?>) GenericRecipeCodec.codec());
    }

    /**
     * Synchronized so that table and fluid-container change events cannot rebuild at the same
     * time.
     */
    private synchronized void reload() {
        boolean hazards = GeneralConfig.enableExpensiveMode;
        boolean import528 = GeneralConfig.enable528;
        // Read before the rows are filtered, so the stored fingerprint belongs to the conditions
        // this build used.
        String flags = RecipeConditions.fingerprint();
        List<T> rows = new ArrayList<>();
        for(RecipeTables.Entry<T> entry : this.table.entries()) {
            T recipe = entry.value();
            // Rows whose conditions fail are skipped before any stacks are bound or modes applied.
            if(!present(recipe)) continue;
            recipe.bindStacks();
            recipe.applyModes(hazards, import528);
            rows.add(recipe);
        }
        // Rows are sorted by their order value before arrange sees them; Java's list sort keeps
        // equal values in table order.
        rows.sort(Comparator.comparingInt(recipe -> recipe.order));
        List<GenericRecipe> base = new ArrayList<>(rows);
        arrange(base);
        this.rebuild(base);
        // Set only after rebuild, so registerRecipes keeps calling reload until a build has
        // finished.
        this.builtFlags = flags;
        rebuilt();
    }

    /** Whether the recipe's conditions hold. */
    public static boolean present(GenericRecipe recipe) {
        return RecipeConditions.holds(recipe.requires, recipe.getInternalName());
    }

    /** Reorders the sorted rows before they are rebuilt; keeps the table order by default. */
    protected void arrange(List<GenericRecipe> rows) {}

    /** Called after the rows are rebuilt and {@link #builtFlags} is set. */
    protected void rebuilt() {}

    /** The registered rows in list order, building the table first if needed. */
    public List<T> typedRows() {
        registerRecipes();
        List<T> rows = new ArrayList<>();
        // Unchecked cast; it holds only while rebuild fills the list with the rows that reload
        // passed in.
        for(GenericRecipe row : this.recipeOrderedList) rows.add((T) row);
        return rows;
    }

    @Override
    public void registerRecipes() {
        // Skips the rebuild only when rows exist and the condition fingerprint still equals the
        // one from the last build; an empty result is rebuilt on every call.
        if(!this.recipeOrderedList.isEmpty() && RecipeConditions.fingerprint().equals(this.builtFlags)) return;
        this.reload();
    }
}
