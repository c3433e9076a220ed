// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Data, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PathPackResources;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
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

    /** The generated pack as the host reads it with the mod's resources: its data files, written out to a folder. */
    public static PackResources pack() throws IOException {
        Path root = Files.createTempDirectory("golem-generated");
        for (Map.Entry<String, JsonElement> file : files().entrySet()) {
            if (!file.getKey().startsWith("data/")) continue;
            Path path = root.resolve(file.getKey());
            Files.createDirectories(path.getParent());
            Files.writeString(path, file.getValue().toString());
        }
        return new PathPackResources("golem_generated", root);
    }
}
