// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Tags, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Tag files (data/ns/tags/registry/path.json); entries given for one tag in several calls are merged. */
public final class Tags {
    private Tags() {}

    public static Builder of(String registry, String ns, String path) { return new Builder(registry, ns, path); }

    public static void item(String ns, String path, String... values) { of("item", ns, path).values(values).register(); }

    public static void block(String ns, String path, String... values) { of("block", ns, path).values(values).register(); }

    public static void entityType(String ns, String path, String... values) { of("entity_type", ns, path).values(values).register(); }

    public static void member(String registry, String ns, String path, String value) { of(registry, ns, path).values(value).register(); }

    public static final class Builder {
        private final String file;
        private final JsonArray values = new JsonArray();

        private Builder(String registry, String ns, String path) { file = Data.file("data", ns + ":" + path, "tags/" + registry); }

        /** Items or "#tags" that must exist. */
        public Builder values(String... ids) {
            for (String id : ids) values.add(id);
            return this;
        }

        /** Entries skipped when absent. */
        public Builder optional(String... ids) {
            for (String id : ids) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", id);
                entry.addProperty("required", false);
                values.add(entry);
            }
            return this;
        }

        public void register() {
            JsonObject tag = Data.object(file);
            if (!tag.has("values")) {
                tag.addProperty("replace", false);
                tag.add("values", new JsonArray());
            }
            JsonArray all = tag.getAsJsonArray("values");
            values.forEach(v -> { if (!all.contains(v)) all.add(v.deepCopy()); });
        }
    }
}
