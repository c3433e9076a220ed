// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.When, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The condition of a multipart part: properties and their values ("a|b" for either). */
public final class When {
    private final JsonObject json;

    private When(JsonObject json) { this.json = json; }

    /** Alternating property and value; all must hold. */
    public static When of(String... propertyThenValue) {
        JsonObject json = new JsonObject();
        for (int i = 0; i + 1 < propertyThenValue.length; i += 2) json.addProperty(propertyThenValue[i], propertyThenValue[i + 1]);
        return new When(json);
    }

    /** Any of the conditions holds. */
    public static When or(When... any) {
        JsonArray list = new JsonArray();
        for (When w : any) list.add(w.toJson());
        JsonObject json = new JsonObject();
        json.add("OR", list);
        return new When(json);
    }

    JsonObject toJson() { return json.deepCopy(); }
}
