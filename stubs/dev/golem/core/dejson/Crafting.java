// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Crafting, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Recipe declarations, each stored as data/ns/recipe/name.json and returned so a condition can be added.
 * Plain recipes take ingredients as "item:id" or "#tag:id"; the component forms (ns:component_*, read by the golem world recipes) take
 * {@link Ingredient}s and {@link Stack}s that also match and set data components.
 */
public final class Crafting {
    private Crafting() {}

    public static String[] rows(String... rows) { return rows; }

    public static JsonObject shaped(String ns, String name, String result, String[] rows, String... keys) {
        return shaped(ns, name, stack(result), rows, keys);
    }

    public static JsonObject shaped(String ns, String name, String result, int count, String[] rows, String... keys) {
        return shaped(ns, name, stack(result, count), rows, keys);
    }

    /** Keys alternate symbol and ingredient. */
    public static JsonObject shaped(String ns, String name, Stack result, String[] rows, String... keys) {
        JsonObject key = new JsonObject();
        for (int i = 0; i + 1 < keys.length; i += 2) key.add(keys[i], plain(keys[i + 1]));
        return recipe(ns, name, "minecraft:crafting_shaped", pattern(rows), key, result.toJson());
    }

    public static JsonObject shapeless(String ns, String name, String result, String... ingredients) {
        return shapeless(ns, name, result, 1, ingredients);
    }

    public static JsonObject shapeless(String ns, String name, String result, int count, String... ingredients) {
        return shapeless(ns, name, stack(result, count), ingredients);
    }

    public static JsonObject shapeless(String ns, String name, Stack result, String... ingredients) {
        JsonArray list = new JsonArray();
        for (String i : ingredients) list.add(plain(i));
        return recipe(ns, name, "minecraft:crafting_shapeless", "ingredients", list, result.toJson());
    }

    /** Nine of one into one of the other. */
    public static JsonObject compress(String ns, String name, String from, String to) {
        return shaped(ns, name, to, rows("###", "###", "###"), "#", from);
    }

    /** One into nine. */
    public static JsonObject decompress(String ns, String name, String from, String to) {
        return shapeless(ns, name, to, 9, from);
    }

    public static JsonObject smelt(String ns, String name, String input, String result, double experience) {
        return cook("minecraft:smelting", ns, name, input, result, experience, 200);
    }

    public static JsonObject smelt(String ns, String name, String input, String result, double experience, int time) {
        return cook("minecraft:smelting", ns, name, input, result, experience, time);
    }

    public static JsonObject blast(String ns, String name, String input, String result, double experience) {
        return cook("minecraft:blasting", ns, name, input, result, experience, 100);
    }

    /** A recipe handled wholly by its own serializer. */
    public static JsonObject special(String ns, String name, String type) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        Data.declare(path(ns, name), json);
        return json;
    }

    /** Shapeless; the result takes over the components of the ingredient matching copyFrom. */
    public static JsonObject copyShapeless(String ns, String name, String result, String copyFrom, String... ingredients) {
        JsonArray list = new JsonArray();
        for (String i : ingredients) list.add(plain(i));
        JsonObject json = recipe(ns, name, ns + ":component_copy_shapeless", "ingredients", list, stack(result).toJson());
        json.add("copy_from", plain(copyFrom));
        return json;
    }

    public static JsonObject componentShaped(String ns, String name, Stack result, String[] rows, Key... keys) {
        JsonObject key = new JsonObject();
        for (Key k : keys) key.add(k.symbol, k.ingredient.toJson());
        return recipe(ns, name, ns + ":component_shaped", pattern(rows), key, result.toJson());
    }

    /** Shaped; the result takes over the components of the item under the copy symbol. */
    public static JsonObject componentShapedCopy(String ns, String name, Stack result, String copyFrom, String[] rows, Key... keys) {
        JsonObject json = componentShaped(ns, name, result, rows, keys);
        json.addProperty("copy_from", copyFrom);
        return json;
    }

    public static JsonObject componentShapeless(String ns, String name, Stack result, Ingredient... ingredients) {
        JsonArray list = new JsonArray();
        for (Ingredient i : ingredients) list.add(i.toJson());
        return recipe(ns, name, ns + ":component_shapeless", "ingredients", list, result.toJson());
    }

    public static JsonObject componentSmelt(String ns, String name, Ingredient input, Stack result, double experience) {
        JsonObject json = recipe(ns, name, ns + ":component_smelting", "ingredient", input.toJson(), result.toJson());
        json.addProperty("experience", experience);
        json.addProperty("cookingtime", 200);
        return json;
    }

    /** Config flags ("!flag" negated) that must hold for the recipe to load. */
    public static JsonObject requires(JsonObject recipe, String... flags) {
        JsonArray list = recipe.has("golem:requires") ? recipe.getAsJsonArray("golem:requires") : new JsonArray();
        for (String flag : flags) list.add(flag);
        recipe.add("golem:requires", list);
        return recipe;
    }

    public static JsonObject whenModLoaded(JsonObject recipe, String modId) {
        recipe.addProperty("golem:mod_loaded", modId);
        return recipe;
    }

    /** Old-style nbt put on the result where the host still reads it. */
    public static JsonObject legacyResultTag(JsonObject recipe, JsonObject tag) {
        recipe.getAsJsonObject("result").add("golem:legacy_tag", tag);
        return recipe;
    }

    public static Ingredient item(String id) { return new Ingredient("item", new JsonPrimitive(id)); }

    /** "#ns:path". */
    public static Ingredient tag(String tag) { return new Ingredient("tag", new JsonPrimitive(tag.startsWith("#") ? tag.substring(1) : tag)); }

    public static Ingredient anyOf(String... ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) list.add(id);
        return new Ingredient("items", list);
    }

    /** A fluid container holding at least the amount of the fluid, by its legacy name. */
    public static Ingredient fluid(String fluid, int amount) {
        Ingredient i = new Ingredient("fluid", new JsonPrimitive(fluid));
        i.json.addProperty("amount", amount);
        return i;
    }

    public static Key key(String symbol, Ingredient ingredient) { return new Key(symbol, ingredient); }

    public static Stack stack(String id) { return stack(id, 1); }

    public static Stack stack(String id, int count) { return new Stack(id, count); }

    static String path(String ns, String name) { return Data.file("data", ns + ":" + name, "recipe"); }

    /** "#tag" as the tag ingredient, anything else as the item id. */
    static JsonElement plain(String itemOrTag) { return new JsonPrimitive(itemOrTag); }

    private static JsonArray pattern(String[] rows) {
        JsonArray pattern = new JsonArray();
        for (String row : rows) pattern.add(row);
        return pattern;
    }

    private static JsonObject recipe(String ns, String name, String type, JsonArray pattern, JsonObject key, JsonObject result) {
        JsonObject json = recipe(ns, name, type, "pattern", pattern, result);
        json.add("key", key);
        return json;
    }

    private static JsonObject recipe(String ns, String name, String type, String inputs, JsonElement input, JsonObject result) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.add(inputs, input);
        json.add("result", result);
        Data.declare(path(ns, name), json);
        return json;
    }

    private static JsonObject cook(String type, String ns, String name, String input, String result, double experience, int time) {
        JsonObject json = recipe(ns, name, type, "ingredient", plain(input), stack(result).toJson());
        json.addProperty("experience", experience);
        json.addProperty("cookingtime", time);
        return json;
    }

    /** An ingredient that may also require data components, leave a remainder or lose durability. */
    public static final class Ingredient {
        final JsonObject json = new JsonObject();

        private Ingredient(String kind, JsonElement value) { json.add(kind, value); }

        /** The component must hold this value. */
        public Ingredient with(String component, String value) { return with(component, new JsonPrimitive(value)); }

        public Ingredient with(String component, Number value) { return with(component, new JsonPrimitive(value)); }

        public Ingredient with(String component, JsonElement value) {
            if (!json.has("components")) json.add("components", new JsonObject());
            json.getAsJsonObject("components").add(component, value);
            return this;
        }

        /** The components must be absent. */
        public Ingredient without(String... components) {
            JsonArray list = new JsonArray();
            for (String c : components) list.add(c);
            json.add("without", list);
            return this;
        }

        public Ingredient remainder(String item) { json.addProperty("remainder", item); return this; }

        /** Stays in the grid, one durability point less. */
        public Ingredient degrade() { json.addProperty("degrade", true); return this; }

        public Ingredient potion(String potion) { return with("minecraft:potion_contents", new JsonPrimitive(potion)); }

        JsonObject toJson() { return json.deepCopy(); }
    }

    public static final class Key {
        final String symbol;
        final Ingredient ingredient;

        private Key(String symbol, Ingredient ingredient) {
            this.symbol = symbol;
            this.ingredient = ingredient;
        }
    }

    /** A result stack with its components. */
    public static final class Stack {
        private final JsonObject json = new JsonObject();

        private Stack(String id, int count) {
            json.addProperty("id", id);
            if (count != 1) json.addProperty("count", count);
        }

        public Stack with(String component, String value) { return with(component, new JsonPrimitive(value)); }

        public Stack with(String component, Number value) { return with(component, new JsonPrimitive(value)); }

        public Stack with(String component, JsonElement value) {
            if (!json.has("components")) json.add("components", new JsonObject());
            json.getAsJsonObject("components").add(component, value);
            return this;
        }

        JsonObject toJson() { return json.deepCopy(); }
    }
}
