// Stand-in for NeoForge: net.neoforged.fml.loading.LoadingModList, which no registry serves. Only what the mod calls.
package net.neoforged.fml.loading;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.moddiscovery.ModFileInfo;

import org.jspecify.annotations.Nullable;

/** The mod files found before the mods are constructed. */
public class LoadingModList {
    private final Map<String, ModFileInfo> files = new LinkedHashMap<>();

    public LoadingModList(List<String> modIds) {
        for (String modId : modIds) {
            files.put(modId, new ModFileInfo(modId));
        }
    }

    public @Nullable ModFileInfo getModFileById(String modId) {
        return files.get(modId);
    }
}
