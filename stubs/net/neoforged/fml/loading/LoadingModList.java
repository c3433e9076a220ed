// Stand-in for NeoForge: net.neoforged.fml.loading.LoadingModList, which no registry serves. Only what the mod calls.
package net.neoforged.fml.loading;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.moddiscovery.ModFileInfo;

import org.jspecify.annotations.Nullable;

/** The mod files found before the mods are constructed, with the classes their scan found. */
public class LoadingModList {
    private final Map<String, ModFileInfo> files = new LinkedHashMap<>();
    private final List<String> modClasses;
    private final List<String> eventBusSubscribers;

    public LoadingModList(List<String> modIds) {
        this(modIds, List.of(), List.of());
    }

    /** The mods by id, the classes carrying {@code @Mod} and those carrying {@code @EventBusSubscriber}. */
    public LoadingModList(List<String> modIds, List<String> modClasses, List<String> eventBusSubscribers) {
        for (String modId : modIds) {
            files.put(modId, new ModFileInfo(modId));
        }
        this.modClasses = List.copyOf(modClasses);
        this.eventBusSubscribers = List.copyOf(eventBusSubscribers);
    }

    public @Nullable ModFileInfo getModFileById(String modId) {
        return files.get(modId);
    }

    public List<ModFileInfo> getModFiles() {
        return List.copyOf(files.values());
    }

    public List<String> getModClasses() {
        return modClasses;
    }

    public List<String> getEventBusSubscribers() {
        return eventBusSubscribers;
    }
}
