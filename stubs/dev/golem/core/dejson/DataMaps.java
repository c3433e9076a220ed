// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.DataMaps, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonObject;

/** Data map files of items. */
public final class DataMaps {
    private DataMaps() {}

    public static FurnaceFuels furnaceFuels() { return new FurnaceFuels(); }

    /** Burn times in ticks, by item id (data/neoforge/data_maps/item/furnace_fuels.json). */
    public static final class FurnaceFuels {
        private final JsonObject values = new JsonObject();

        private FurnaceFuels() {}

        public FurnaceFuels burnTime(String item, int ticks) {
            JsonObject entry = new JsonObject();
            entry.addProperty("burn_time", ticks);
            values.add(item, entry);
            return this;
        }

        public void register() {
            JsonObject file = Data.object(Data.file("data", "neoforge:furnace_fuels", "data_maps/item"));
            if (!file.has("values")) file.add("values", new JsonObject());
            values.entrySet().forEach(e -> file.getAsJsonObject("values").add(e.getKey(), e.getValue().deepCopy()));
        }
    }
}
