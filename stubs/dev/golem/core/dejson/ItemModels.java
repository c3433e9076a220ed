// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.ItemModels, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** The nodes of item definitions (assets/ns/items/*.json). */
public final class ItemModels {
    private ItemModels() {}

    /** A plain model reference with optional tints. */
    public static ItemModel model(String model, Tint... tints) {
        return () -> {
            JsonObject json = node("minecraft:model");
            json.addProperty("model", model);
            if (tints.length > 0) json.add("tints", tints(tints));
            return json;
        };
    }

    public static Select select(String property) { return new Select(property); }

    /** A special renderer over a base model. */
    public static ItemModel special(String base, ItemModel model) {
        return () -> {
            JsonObject json = node("minecraft:special");
            json.addProperty("base", base);
            json.add("model", model.toJson());
            return json;
        };
    }

    public static Custom custom(String type) { return new Custom(type); }

    /** Picks by the custom model data flag at the index. */
    public static ItemModel customModelDataFlag(int index, ItemModel onTrue, ItemModel onFalse) {
        return () -> {
            JsonObject json = node("minecraft:condition");
            json.addProperty("property", "minecraft:custom_model_data");
            json.addProperty("index", index);
            json.add("on_true", onTrue.toJson());
            json.add("on_false", onFalse.toJson());
            return json;
        };
    }

    static JsonArray tints(Tint... tints) {
        JsonArray out = new JsonArray();
        for (Tint tint : tints) out.add(tint.toJson());
        return out;
    }

    private static JsonObject node(String type) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        return json;
    }

    /** A select node: cases by property value, then a fallback. */
    public static final class Select implements ItemModel {
        private final JsonObject json = node("minecraft:select");
        private final JsonArray cases = new JsonArray();

        private Select(String property) {
            json.addProperty("property", property);
            json.add("cases", cases);
        }

        public Select when(String value, ItemModel model) { return whenAny(model, value); }

        public Select whenAny(ItemModel model, String... values) {
            JsonObject c = new JsonObject();
            JsonArray when = new JsonArray();
            for (String value : values) when.add(value);
            c.add("when", values.length == 1 ? new JsonPrimitive(values[0]) : when);
            c.add("model", model.toJson());
            cases.add(c);
            return this;
        }

        public Select fallback(ItemModel model) {
            json.add("fallback", model.toJson());
            return this;
        }

        @Override
        public JsonObject toJson() { return json.deepCopy(); }
    }

    /** A node of a mod-defined type with free properties. */
    public static final class Custom implements ItemModel {
        private final JsonObject json;

        private Custom(String type) { json = node(type); }

        public Custom with(String key, String value) { json.addProperty(key, value); return this; }

        public Custom with(String key, Number value) { json.addProperty(key, value); return this; }

        public Custom with(String key, boolean value) { json.addProperty(key, value); return this; }

        public Custom with(String key, JsonElement value) { json.add(key, value); return this; }

        public Custom numbers(String key, Number... values) {
            JsonArray array = new JsonArray();
            for (Number value : values) array.add(value);
            json.add(key, array);
            return this;
        }

        public Custom strings(String key, String... values) {
            JsonArray array = new JsonArray();
            for (String value : values) array.add(value);
            json.add(key, array);
            return this;
        }

        @Override
        public JsonObject toJson() { return json.deepCopy(); }
    }
}
