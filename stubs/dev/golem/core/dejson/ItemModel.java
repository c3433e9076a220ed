// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.ItemModel, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonObject;

/** One node of an item definition's model tree. */
public interface ItemModel {
    JsonObject toJson();
}
