// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Variant, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonObject;

/** One model of a blockstate entry, by full model id, with its rotation. */
public final class Variant {
    private final String model;
    private final int x;
    private final int y;
    private final boolean uvlock;

    public Variant(String model) { this(model, 0, 0, false); }

    public Variant(String model, int x, int y, boolean uvlock) {
        this.model = model;
        this.x = x;
        this.y = y;
        this.uvlock = uvlock;
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("model", model);
        if (x != 0) json.addProperty("x", x);
        if (y != 0) json.addProperty("y", y);
        if (uvlock) json.addProperty("uvlock", true);
        return json;
    }

    /** One variant as an object, several as a random pick. */
    static com.google.gson.JsonElement toJson(Variant... variants) {
        if (variants.length == 1) return variants[0].toJson();
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (Variant v : variants) out.add(v.toJson());
        return out;
    }
}
