/*
 * Keeps the values and entries of a datapack recipe table in volatile fields. Each table change,
 * or the first read, reloads them and then notifies the changed hook, so dependents can rebuild
 * from fresh rows.
 */
package com.selnera.inventory.recipes.loader;

import com.mojang.serialization.MapCodec;

import dev.golem.core.hook.Hook;
import dev.golem.core.world.RecipeFields;
import dev.golem.core.world.RecipeTables;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Caches the rows and entries of a datapack recipe table, refreshed whenever the table reloads. */
public final class DataRecipeTable<R> {
    public final RecipeTables.Table<R> table;
    private volatile List<R> rows = List.of();
    private volatile List<RecipeTables.Entry<R>> entries = List.of();
    private volatile boolean loaded;
    /** Fired after each reload. */
    public final Hook<Runnable> changed = Hook.notifying();

    public DataRecipeTable(String name, Supplier<MapCodec<R>> codec) {
        // The two-argument form places the table in the "hbm" namespace.
        this("hbm", name, codec);
    }

    public DataRecipeTable(String namespace, String name, Supplier<MapCodec<R>> codec) {
        this.table = RecipeTables.table(namespace, name, codec);
        this.table.changed.register(this::reload);
    }

    public DataRecipeTable<R> fields(RecipeFields fields) {
        this.table.fields(fields);
        return this;
    }

    private synchronized void reload() {
        List<R> next = new ArrayList<>();
        List<RecipeTables.Entry<R>> current = this.table.entries();
        for(RecipeTables.Entry<R> entry : current) next.add(entry.value());
        this.entries = current;
        // The rows are an unmodifiable copy; the entries list is stored as the table returned it.
        this.rows = List.copyOf(next);
        // The flag is set before listeners run, so a listener that calls rows() gets the new lists
        // instead of reloading again in a loop.
        this.loaded = true;
        for(Runnable listener : changed) listener.run();
    }

    /** The first read loads the table if no reload has happened yet. */
    public List<R> rows() {
        // Until the table has fired a change, the first read loads it.
        if(!this.loaded) this.reload();
        return this.rows;
    }

    public List<RecipeTables.Entry<R>> entries() {
        if(!this.loaded) this.reload();
        return this.entries;
    }
}
