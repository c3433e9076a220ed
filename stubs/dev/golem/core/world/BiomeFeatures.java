// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.BiomeFeatures, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.golem.core.dejson.Data;

/** The biome modifiers declared with dejson, taken up by the world generation. */
public final class BiomeFeatures {
    private static final List<JsonObject> MODIFIERS = new ArrayList<>();

    private BiomeFeatures() {}

    /** Takes up every biome modifier declared so far; later calls take up the ones declared since. */
    public static synchronized void install() {
        for (var file : Data.files().entrySet()) {
            JsonElement json = file.getValue();
            if (file.getKey().contains("/neoforge/biome_modifier/") && json.isJsonObject() && !MODIFIERS.contains(json.getAsJsonObject())) {
                MODIFIERS.add(json.getAsJsonObject());
            }
        }
    }
}
