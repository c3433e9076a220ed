// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.RecipeSource, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import org.jspecify.annotations.Nullable;

/** Rows a mod's code adds to a recipe table, each under an id; rows get increasing order numbers. */
public abstract class RecipeSource<T> {
    private final RecipeTables.Table<T> table;
    private int order;

    protected RecipeSource(RecipeTables.Table<T> table) { this.table = table; }

    public abstract void register(String id, T recipe);

    /** Adds the row to the table under the table's namespace. */
    protected final void add(String id, T recipe) { table.add(table.namespace + ":" + id, recipe); }

    protected final int nextOrder() { return order++; }

    /** The row the table holds under the id, or null. */
    protected final @Nullable T loaded(String id) {
        String full = id.contains(":") ? id : table.namespace + ":" + id;
        for (RecipeTables.Entry<T> e : table.entries()) if (e.id().equals(full)) return e.value();
        return null;
    }
}
