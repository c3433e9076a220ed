// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Features, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Configured and placed features, their placement modifiers and config parts. */
public final class Features {
    private Features() {}

    /** A null config is an empty one. */
    public static void configured(String ns, String name, String type, JsonObject config) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.add("config", config == null ? new JsonObject() : config);
        Data.declare(Data.file("data", ns + ":" + name, "worldgen/configured_feature"), json);
    }

    public static void placed(String ns, String name, String feature, JsonObject... placement) {
        JsonArray list = new JsonArray();
        for (JsonObject p : placement) list.add(p);
        JsonObject json = new JsonObject();
        json.addProperty("feature", feature);
        json.add("placement", list);
        Data.declare(Data.file("data", ns + ":" + name, "worldgen/placed_feature"), json);
    }

    /** A biome tag: required entries, then entries skipped when absent. */
    public static void biomeTag(String ns, String path, String[] required, String[] optional) {
        Tags.of("worldgen/biome", ns, path).values(required).optional(optional).register();
    }

    public static JsonObject biome() { return typed("minecraft:biome"); }

    public static JsonObject inSquare() { return typed("minecraft:in_square"); }

    public static JsonObject rarity(int chance) {
        JsonObject json = typed("minecraft:rarity_filter");
        json.addProperty("chance", chance);
        return json;
    }

    public static JsonObject count(int count) {
        JsonObject json = typed("minecraft:count");
        json.addProperty("count", count);
        return json;
    }

    public static JsonObject heightmap(String heightmap) {
        JsonObject json = typed("minecraft:heightmap");
        json.addProperty("heightmap", heightmap);
        return json;
    }

    public static JsonObject uniformHeight(JsonObject min, JsonObject max) {
        JsonObject height = typed("minecraft:uniform");
        height.add("min_inclusive", min);
        height.add("max_inclusive", max);
        JsonObject json = typed("minecraft:height_range");
        json.add("height", height);
        return json;
    }

    public static JsonObject absolute(int y) { return single("absolute", y); }

    public static JsonObject aboveBottom(int y) { return single("above_bottom", y); }

    /** A block state with its default properties. */
    public static JsonObject state(String block) {
        JsonObject json = new JsonObject();
        json.addProperty("Name", block);
        return json;
    }

    /** A block state configuration. */
    public static JsonObject blockState(JsonObject state) {
        JsonObject json = new JsonObject();
        json.add("state", state);
        return json;
    }

    public static JsonObject tagMatch(String tag) {
        JsonObject json = new JsonObject();
        json.addProperty("predicate_type", "minecraft:tag_match");
        json.addProperty("tag", tag);
        return json;
    }

    public static JsonObject blockMatch(String block) {
        JsonObject json = new JsonObject();
        json.addProperty("predicate_type", "minecraft:block_match");
        json.addProperty("block", block);
        return json;
    }

    /** An ore configuration with one target. */
    public static JsonObject ore(JsonObject target, JsonObject state, int size) {
        JsonObject entry = new JsonObject();
        entry.add("target", target);
        entry.add("state", state);
        JsonArray targets = new JsonArray();
        targets.add(entry);
        JsonObject json = new JsonObject();
        json.add("targets", targets);
        json.addProperty("size", size);
        json.addProperty("discard_chance_on_air_exposure", 0f);
        return json;
    }

    private static JsonObject typed(String type) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        return json;
    }

    private static JsonObject single(String key, int value) {
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        return json;
    }
}
