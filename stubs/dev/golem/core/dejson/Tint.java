// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Tint, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonObject;

/** One tint source of an item model layer. */
public final class Tint {
    private final JsonObject json;

    Tint(JsonObject json) { this.json = json; }

    JsonObject toJson() { return json.deepCopy(); }
}
