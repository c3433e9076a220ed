// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.RecipeTables, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import dev.golem.core.data.DataFiles;
import dev.golem.core.hook.Hook;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Recipe tables: rows read with a codec from the data pack files data/&lt;namespace&gt;/&lt;name&gt;/&lt;id&gt;.json (one row a file),
 * reread on every data pack load, plus rows the code adds through a {@link RecipeSource}.
 */
public final class RecipeTables {
    private static final Logger LOG = LoggerFactory.getLogger(RecipeTables.class);

    private RecipeTables() {}

    public static <T> Table<T> table(String namespace, String name, Supplier<MapCodec<T>> codec) {
        Table<T> table = new Table<>(namespace, name, codec);
        DataFiles.folder(name, table::load);
        return table;
    }

    /** A row and the id it was loaded under ("namespace:path"). */
    public record Entry<T>(String id, T value) {}

    public static final class Table<T> {
        /** Told after the rows changed. */
        public final Hook<Runnable> changed = Hook.notifying();
        final String namespace;
        final String name;
        private final Supplier<MapCodec<T>> codec;
        private volatile List<Entry<T>> loaded = List.of();
        private final List<Entry<T>> added = new ArrayList<>();
        private RecipeFields fields = RecipeFields.of();

        Table(String namespace, String name, Supplier<MapCodec<T>> codec) {
            this.namespace = namespace;
            this.name = name;
            this.codec = codec;
        }

        /** Declares the schema of the rows. */
        public Table<T> fields(RecipeFields fields) {
            this.fields = fields;
            return this;
        }

        /** The rows from the data packs, then those added by code. */
        public List<Entry<T>> entries() {
            List<Entry<T>> all = new ArrayList<>(loaded);
            synchronized (added) { all.addAll(added); }
            return List.copyOf(all);
        }

        void add(String id, T value) {
            synchronized (added) { added.add(new Entry<>(id, value)); }
            fire();
        }

        private void load(Map<String, JsonElement> files) {
            List<Entry<T>> rows = new ArrayList<>();
            files.forEach((id, json) -> {
                if (!id.startsWith(namespace + ":")) return;
                codec.get().codec().parse(JsonOps.INSTANCE, json).resultOrPartial(error -> LOG.warn("Skipping row {} of table {}:{}: {}", id, namespace, name, error))
                        .ifPresent(row -> rows.add(new Entry<>(id, row)));
            });
            loaded = List.copyOf(rows);
            fire();
        }

        private void fire() {
            for (Runnable listener : changed) listener.run();
        }
    }
}
