// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Atlases, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Atlas source files (assets/ns/atlases/atlas.json). */
public final class Atlases {
    private Atlases() {}

    /** Sprite folders added to the atlas: alternating source folder and sprite prefix. */
    public static void directories(String ns, String atlas, String... sourceThenPrefix) {
        JsonObject file = Data.object(Data.file("assets", ns + ":" + atlas, "atlases"));
        if (!file.has("sources")) file.add("sources", new JsonArray());
        for (int i = 0; i + 1 < sourceThenPrefix.length; i += 2) {
            JsonObject source = new JsonObject();
            source.addProperty("type", "minecraft:directory");
            source.addProperty("source", sourceThenPrefix[i]);
            source.addProperty("prefix", sourceThenPrefix[i + 1]);
            file.getAsJsonArray("sources").add(source);
        }
    }
}
