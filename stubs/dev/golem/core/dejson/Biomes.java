// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Biomes, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Biomes (data/ns/worldgen/biome/name.json). */
public final class Biomes {
    private Biomes() {}

    public static Builder biome(String ns, String name) { return new Builder(ns, name); }

    public static final class Builder {
        private final String file;
        private final JsonObject json = new JsonObject();
        private final JsonObject effects = new JsonObject();
        private final JsonObject spawners = new JsonObject();

        private Builder(String ns, String name) { file = Data.file("data", ns + ":" + name, "worldgen/biome"); }

        public Builder temperature(double t) { json.addProperty("temperature", t); return this; }

        public Builder downfall(double d) { json.addProperty("downfall", d); return this; }

        public Builder precipitation(boolean p) { json.addProperty("has_precipitation", p); return this; }

        public Builder sky(int rgb) { effects.addProperty("sky_color", rgb); return this; }

        public Builder fog(int rgb) { effects.addProperty("fog_color", rgb); return this; }

        public Builder water(int rgb) { effects.addProperty("water_color", rgb); return this; }

        public Builder waterFog(int rgb) { effects.addProperty("water_fog_color", rgb); return this; }

        public Builder grass(int rgb) { effects.addProperty("grass_color", rgb); return this; }

        public Builder foliage(int rgb) { effects.addProperty("foliage_color", rgb); return this; }

        public Builder spawn(String category, String entity, int weight, int min, int max) {
            if (!spawners.has(category)) spawners.add(category, new JsonArray());
            JsonObject s = new JsonObject();
            s.addProperty("type", entity);
            s.addProperty("weight", weight);
            s.addProperty("minCount", min);
            s.addProperty("maxCount", max);
            spawners.getAsJsonArray(category).add(s);
            return this;
        }

        public void register() {
            JsonObject out = json.deepCopy();
            out.add("effects", effects.deepCopy());
            out.add("spawners", spawners.deepCopy());
            out.add("spawn_costs", new JsonObject());
            out.add("carvers", new JsonArray());
            out.add("features", new JsonArray());
            Data.declare(file, out);
        }
    }
}
