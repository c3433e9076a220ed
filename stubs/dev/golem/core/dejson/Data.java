// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Data, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The generated pack: every declaration lands here as a file path and its json, where the host's resource loading reads it. */
public final class Data {
    private static final Map<String, JsonElement> FILES = new LinkedHashMap<>();

    private Data() {}

    public static synchronized void declare(String path, JsonElement json) { FILES.put(path, json); }

    /** The json stored under the path, created empty when absent; callers change it in place. */
    static synchronized JsonObject object(String path) {
        return FILES.computeIfAbsent(path, p -> new JsonObject()).getAsJsonObject();
    }

    /** "ns:path" under a folder of assets or data, e.g. file("assets", "hbm:x", "models/item") gives assets/hbm/models/item/x.json. */
    static String file(String root, String id, String folder) {
        int colon = id.indexOf(':');
        String ns = colon < 0 ? "minecraft" : id.substring(0, colon);
        return root + "/" + ns + "/" + folder + "/" + id.substring(colon + 1) + ".json";
    }

    public static synchronized Map<String, JsonElement> files() { return Collections.unmodifiableMap(new LinkedHashMap<>(FILES)); }
}
