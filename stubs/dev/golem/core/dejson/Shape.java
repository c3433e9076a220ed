// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Shape, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonObject;

import java.util.Map;

/** A model shape: given the base model id it is stored under, the model files it makes, by id. */
@FunctionalInterface
public interface Shape {
    Map<String, JsonObject> build(String base);
}
