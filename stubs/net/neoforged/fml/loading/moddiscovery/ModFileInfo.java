// Stand-in for NeoForge: net.neoforged.fml.loading.moddiscovery.ModFileInfo, which no registry serves. Only what the mod calls.
package net.neoforged.fml.loading.moddiscovery;

/** A mod file found by the loader. */
public class ModFileInfo {
    private final String modId;

    public ModFileInfo(String modId) {
        this.modId = modId;
    }

    public String moduleName() {
        return modId;
    }
}
