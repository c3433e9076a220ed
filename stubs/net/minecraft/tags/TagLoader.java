// Stand-in for Minecraft: net.minecraft.tags.TagLoader, which no registry serves. Only what the host's data pack loading uses.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Reads the tags of the data packs, data/ns/tags/registry/path.json (the registry's path, under its namespace unless
 * that is minecraft), and binds them in the registries. A pack's file adds to the same tag of an earlier pack unless it
 * says "replace"; an entry ("id", "#tag" or {"id", "required"}) that names nothing registered is left out.
 */
public final class TagLoader {
    private TagLoader() {}

    /** Binds the tags of every registry; answers how many tags were bound. */
    public static int loadAndBind(ResourceManager resources, RegistryAccess registries) {
        int bound = 0;
        for (RegistryAccess.RegistryEntry<?> entry : registries.registries().toList()) bound += bind(resources, entry.value());
        return bound;
    }

    private static <T> int bind(ResourceManager resources, Registry<T> registry) {
        if (!(registry instanceof MappedRegistry<T> mapped)) return 0;
        Identifier key = registry.key().identifier();
        String folder = "tags/" + (key.getNamespace().equals("minecraft") ? "" : key.getNamespace() + "/") + key.getPath();
        Map<Identifier, List<JsonElement>> files = new LinkedHashMap<>();
        for (Map.Entry<Identifier, List<Resource>> e : resources.listResourceStacks(folder, id -> id.getPath().endsWith(".json")).entrySet()) {
            String path = e.getKey().getPath();
            Identifier tag = e.getKey().withPath(path.substring(folder.length() + 1, path.length() - ".json".length()));
            List<JsonElement> values = new ArrayList<>();
            for (Resource resource : e.getValue()) {
                try (Reader reader = resource.openAsReader()) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                    json.getAsJsonArray("values").forEach(values::add);
                } catch (Exception ex) {
                    // a file that cannot be read adds nothing
                }
            }
            files.put(tag, values);
        }
        if (files.isEmpty()) return 0;
        Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
        for (Identifier tag : files.keySet()) tags.put(TagKey.create(registry.key(), tag), List.copyOf(resolve(registry, files, tag, new LinkedHashSet<>())));
        mapped.bindTags(tags);
        return tags.size();
    }

    /** The tag's members, its nested tags' included; {@code visiting} stops a tag that contains itself. */
    private static <T> Set<Holder<T>> resolve(Registry<T> registry, Map<Identifier, List<JsonElement>> files, Identifier tag, Set<Identifier> visiting) {
        Set<Holder<T>> members = new LinkedHashSet<>();
        if (!visiting.add(tag)) return members;
        for (JsonElement value : files.getOrDefault(tag, List.of())) {
            String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
            if (id.startsWith("#")) members.addAll(resolve(registry, files, Identifier.parse(id.substring(1)), visiting));
            else registry.get(Identifier.parse(id)).ifPresent(members::add);
        }
        visiting.remove(tag);
        return members;
    }
}
