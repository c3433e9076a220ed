// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.DataFiles, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import dev.golem.core.dejson.Data;
import dev.golem.core.platform.Lifecycle;

import java.io.Reader;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Json files of data packs, and files bundled with a mod. */
public final class DataFiles {

    private record Folder(String path, Consumer<Map<String, JsonElement>> loader) {}

    private static final Logger LOG = LoggerFactory.getLogger(DataFiles.class);
    private static final CopyOnWriteArrayList<Folder> FOLDERS = new CopyOnWriteArrayList<>();

    private DataFiles() {}

    /**
     * Hands {@code loader} the files {@code data/<namespace>/<folder>/<path>.json} of the server's data
     * packs, keyed {@code namespace:path}, when the server starts and each time it reloads them.
     */
    public static void folder(String folder, Consumer<Map<String, JsonElement>> loader) {
        if (FOLDERS.isEmpty()) {
            Lifecycle.onServerStarted(DataFiles::load);
            Lifecycle.onDatapackReloaded(DataFiles::load);
        }
        FOLDERS.add(new Folder(folder, loader));
    }

    /** A file bundled with {@code owner}'s mod, or null when there is none. */
    public static URL bundled(Class<?> owner, String path) {
        return owner.getResource(path);
    }

    private static void load(MinecraftServer server) {
        for (Folder folder : FOLDERS) folder.loader().accept(read(server, folder.path()));
    }

    /**
     * The folder's json files, keyed {@code namespace:path}: those of the library's generated pack first, then the
     * server's data packs, a later file replacing an earlier one; a file that fails to parse is left out.
     */
    static Map<String, JsonElement> read(MinecraftServer server, String folder) {
        Map<String, JsonElement> files = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : Data.files().entrySet()) {
            String[] parts = e.getKey().split("/", 3);
            if (parts.length == 3 && parts[0].equals("data") && parts[2].startsWith(folder + "/") && parts[2].endsWith(".json"))
                files.put(parts[1] + ":" + parts[2].substring(folder.length() + 1, parts[2].length() - ".json".length()), e.getValue());
        }
        for (Map.Entry<Identifier, Resource> e : server.getResourceManager()
                .listResources(folder, id -> id.getPath().endsWith(".json")).entrySet()) {
            String path = e.getKey().getPath();
            String key = e.getKey().getNamespace() + ":" + path.substring(folder.length() + 1, path.length() - ".json".length());
            try (Reader reader = e.getValue().openAsReader()) {
                files.put(key, JsonParser.parseReader(reader));
            } catch (Exception ex) {
                LOG.warn("Skipping data file {}: {}", e.getKey(), ex.toString());
            }
        }
        return files;
    }
}
