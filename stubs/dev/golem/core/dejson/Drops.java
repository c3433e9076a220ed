// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Drops, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Block loot tables (data/ns/loot_table/blocks/path.json), with the pools, entries, conditions and functions they are made of. */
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
        return block(ns, path, pool(item(ns + ":" + path, copy)));
    }

    /** Stores the block's table of the pools and returns it. */
    public static JsonObject block(String ns, String path, JsonObject... pools) {
        JsonObject table = new JsonObject();
        table.addProperty("type", "minecraft:block");
        table.add("pools", array(pools));
        Data.declare(Data.file("data", ns + ":" + path, "loot_table/blocks"), table);
        return table;
    }

    /** One roll over the entries, drawn only where the conditions hold. */
    public static JsonObject pool(JsonObject entry, JsonObject... conditions) {
        JsonObject pool = new JsonObject();
        pool.addProperty("rolls", 1);
        pool.add("entries", array(entry));
        return conditioned(pool, conditions);
    }

    /** An item entry, its count set by the functions. */
    public static JsonObject item(String id, JsonObject... functions) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "minecraft:item");
        entry.addProperty("name", id);
        if (functions.length > 0) entry.add("functions", array(functions));
        return entry;
    }

    /** The first of the children whose conditions hold. */
    public static JsonObject alternatives(JsonObject... children) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "minecraft:alternatives");
        entry.add("children", array(children));
        return entry;
    }

    /** The entry, pool or function applies only where the conditions hold. */
    public static JsonObject conditioned(JsonObject owner, JsonObject... conditions) {
        if (conditions.length > 0) owner.add("conditions", array(conditions));
        return owner;
    }

    public static JsonObject survivesExplosion() { return condition("survives_explosion"); }

    /** The breaking tool carries silk touch. */
    public static JsonObject silkTouch() {
        JsonObject levels = new JsonObject();
        levels.addProperty("min", 1);
        JsonObject enchantment = new JsonObject();
        enchantment.addProperty("enchantments", "minecraft:silk_touch");
        enchantment.add("levels", levels);
        JsonObject predicates = new JsonObject();
        predicates.add("minecraft:enchantments", array(enchantment));
        JsonObject predicate = new JsonObject();
        predicate.add("predicates", predicates);
        JsonObject condition = condition("match_tool");
        condition.add("predicate", predicate);
        return condition;
    }

    /** The broken block is {@code block} with the property at the value. */
    public static JsonObject state(String block, String property, String value) {
        JsonObject properties = new JsonObject();
        properties.addProperty(property, value);
        JsonObject condition = condition("block_state_property");
        condition.addProperty("block", block);
        condition.add("properties", properties);
        return condition;
    }

    public static JsonObject chance(double chance) {
        JsonObject condition = condition("random_chance");
        condition.addProperty("chance", chance);
        return condition;
    }

    /** The count, or a uniform count from min to max. */
    public static JsonObject count(int min, int max) {
        JsonObject function = function("set_count");
        if (min == max) function.addProperty("count", min);
        else {
            JsonObject count = new JsonObject();
            count.addProperty("type", "minecraft:uniform");
            count.addProperty("min", min);
            count.addProperty("max", max);
            function.add("count", count);
        }
        return function;
    }

    /** The count multiplied by the tool's fortune, as ores drop. */
    public static JsonObject fortune() {
        JsonObject function = function("apply_bonus");
        function.addProperty("enchantment", "minecraft:fortune");
        function.addProperty("formula", "minecraft:ore_drops");
        return function;
    }

    private static JsonObject condition(String type) {
        JsonObject condition = new JsonObject();
        condition.addProperty("condition", "minecraft:" + type);
        return condition;
    }

    private static JsonObject function(String type) {
        JsonObject function = new JsonObject();
        function.addProperty("function", "minecraft:" + type);
        return function;
    }

    private static JsonArray array(JsonElement... elements) {
        JsonArray array = new JsonArray();
        for (JsonElement e : elements) array.add(e);
        return array;
    }
}
