// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Equipment, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Equipment assets (assets/ns/equipment/name.json): texture layers per layer type. */
public final class Equipment {
    private final String file;
    private final JsonObject layers = new JsonObject();

    private Equipment(String ns, String name) { file = Data.file("assets", ns + ":" + name, "equipment"); }

    public static Equipment of(String ns, String name) { return new Equipment(ns, name); }

    /** The armour worn on a humanoid, from one texture. */
    public static void humanoid(String ns, String name, String texture) {
        of(ns, name).layer("humanoid", texture).layer("humanoid_leggings", texture).register();
    }

    public Equipment layer(String type, String texture) {
        if (!layers.has(type)) layers.add(type, new JsonArray());
        JsonObject layer = new JsonObject();
        layer.addProperty("texture", texture);
        layers.getAsJsonArray(type).add(layer);
        return this;
    }

    public void register() {
        JsonObject json = new JsonObject();
        json.add("layers", layers.deepCopy());
        Data.declare(file, json);
    }
}
