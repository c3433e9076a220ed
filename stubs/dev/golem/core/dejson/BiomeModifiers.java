// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.BiomeModifiers, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** Biome modifiers (data/ns/neoforge/biome_modifier/name.json): features and spawns added to biomes by id or "#tag". */
public final class BiomeModifiers {
    private BiomeModifiers() {}

    public static void addFeatures(String ns, String name, String biomes, List<String> features, String step) {
        addFeatures(ns, name, biomes, null, features, step);
    }

    /** Only in the biomes that are also in within. */
    public static void addFeatures(String ns, String name, String biomes, String within, List<String> features, String step) {
        JsonObject json = modifier("neoforge:add_features", biomes);
        if (within != null) json.addProperty("within", within);
        JsonArray list = new JsonArray();
        features.forEach(list::add);
        json.add("features", list);
        json.addProperty("step", step);
        Data.declare(file(ns, name), json);
    }

    /** "*" for every biome; excluded may be null. */
    public static void addSpawns(String ns, String name, String biomes, String excluded, String entity, int weight, int min, int max) {
        JsonObject json = modifier("neoforge:add_spawns", biomes);
        if (excluded != null) json.addProperty("excluded", excluded);
        JsonObject spawner = new JsonObject();
        spawner.addProperty("type", entity);
        spawner.addProperty("weight", weight);
        spawner.addProperty("minCount", min);
        spawner.addProperty("maxCount", max);
        json.add("spawners", spawner);
        Data.declare(file(ns, name), json);
    }

    private static JsonObject modifier(String type, String biomes) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("biomes", biomes);
        return json;
    }

    private static String file(String ns, String name) { return Data.file("data", ns + ":" + name, "neoforge/biome_modifier"); }
}
