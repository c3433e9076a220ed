// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Drops, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Block loot tables (data/ns/loot_table/blocks/path.json). */
public final class Drops {
    private Drops() {}

    /** The block drops itself carrying the listed components of its block entity; the stored table is returned to be changed in place. */
    public static JsonObject container(String ns, String path, String... components) {
        JsonArray include = new JsonArray();
        for (String c : components) include.add(c);
        JsonObject copy = new JsonObject();
        copy.addProperty("function", "minecraft:copy_components");
        copy.addProperty("source", "block_entity");
        copy.add("include", include);
        JsonArray functions = new JsonArray();
        functions.add(copy);
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "minecraft:item");
        entry.addProperty("name", ns + ":" + path);
        entry.add("functions", functions);
        JsonArray entries = new JsonArray();
        entries.add(entry);
        JsonObject pool = new JsonObject();
        pool.addProperty("rolls", 1);
        pool.add("entries", entries);
        JsonArray pools = new JsonArray();
        pools.add(pool);
        JsonObject table = new JsonObject();
        table.addProperty("type", "minecraft:block");
        table.add("pools", pools);
        Data.declare(Data.file("data", ns + ":" + path, "loot_table/blocks"), table);
        return table;
    }
}
