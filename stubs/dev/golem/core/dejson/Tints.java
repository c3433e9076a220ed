// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Tints, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonObject;

public final class Tints {
    private Tints() {}

    public static Tint constant(int argb) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:constant");
        json.addProperty("value", argb);
        return new Tint(json);
    }

    /** The colour at the index of the stack's custom model data colours, else the default. */
    public static Tint customModelData(int index, int fallback) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:custom_model_data");
        json.addProperty("index", index);
        json.addProperty("default", fallback);
        return new Tint(json);
    }
}
