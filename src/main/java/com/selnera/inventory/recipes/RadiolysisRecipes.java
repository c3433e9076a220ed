package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.loader.FluidRecipeCodecs;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The radiolysis recipes: the radiolysis table's rows merged with the
 *  cracking recipes, which win for the same input fluid. */
public final class RadiolysisRecipes {

    private RadiolysisRecipes() {}

    public record RadiolysisRecipe(
        FluidStack left, FluidStack right
    ) {}

    /** Rows use the cracking row format, keyed by their input fluid. */
    public static final FluidRecipeCodecs.ByFluid<CrackingRecipes.Row, RadiolysisRecipe> TABLE =
        new FluidRecipeCodecs.ByFluid<>(
            "radiolysis", () -> CrackingRecipes.CODEC,
            CrackingRecipes.Row::input,
            row -> new RadiolysisRecipe(row.left(), row.right()));

    /**
     * Null means the cache is stale; it is rebuilt on the next getAll.
     */
    private static volatile Map<FluidType, RadiolysisRecipe> merged;

    private static final Object LOCK = new Object();
    /** Counts table changes; guarded by LOCK. */
    private static int generation;

    static {
        // Either table changing clears the cache, because the merged map reads from both.
        TABLE.changed.register(() -> invalidate());
        // the merged view also depends on the cracking recipes
        CrackingRecipes.TABLE.changed.register(() -> invalidate());
    }

    private static void invalidate() {
        synchronized (LOCK) {
            generation++;
            merged = null;
        }
    }

    /** Forces class load. */
    public static void declare() {}

    public static RadiolysisRecipe getRadiolysis(FluidType type) {
        // A null type gives null instead of a failed map lookup.
        return type == null ? null : getAll().get(type);
    }

    // the table's own rows, overridden by the cracking recipes; cached until either table changes
    public static Map<FluidType, RadiolysisRecipe> getAll() {
        Map<FluidType, RadiolysisRecipe> current = merged;
        if (current != null) return current;

        int gen;
        synchronized (LOCK) {
            gen = generation;
        }

        Map<FluidType, RadiolysisRecipe> next = new LinkedHashMap<>(TABLE.all());

        for (Map.Entry<FluidType, CrackingRecipes.CrackingRecipe> entry : CrackingRecipes.getAll().entrySet()) {
            // Cracking recipes are put in after the table's rows, so they replace the table's
            // entry for the same fluid.
            next.put(entry.getKey(), new RadiolysisRecipe(entry.getValue().left(), entry.getValue().right()));
        }

        current = Collections.unmodifiableMap(next);
        // Two threads racing here may both build the map; each result is complete, so the later
        // write only replaces an equal map. A map built before a table change is not stored.
        synchronized (LOCK) {
            if (gen == generation) merged = current;
        }
        return current;
    }
}
