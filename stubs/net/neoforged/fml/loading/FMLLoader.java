// Stand-in for NeoForge: net.neoforged.fml.loading.FMLLoader, which no registry serves. Only what the mod calls.
package net.neoforged.fml.loading;

import java.util.List;

import net.neoforged.api.distmarker.Dist;

/** The running loader: its side and the mod files it found. */
public class FMLLoader {
    private static FMLLoader current;

    private final Dist dist;
    private final LoadingModList loadingModList;

    private FMLLoader(Dist dist, LoadingModList loadingModList) {
        this.dist = dist;
        this.loadingModList = loadingModList;
    }

    /** Starts the loader for {@code dist} with the given mod ids; called by the launcher. */
    public static FMLLoader start(Dist dist, List<String> modIds) {
        current = new FMLLoader(dist, new LoadingModList(modIds));
        return current;
    }

    public static FMLLoader getCurrent() {
        if (current == null) {
            throw new IllegalStateException("The loader has not been started");
        }
        return current;
    }

    public Dist getDist() {
        return dist;
    }

    public LoadingModList getLoadingModList() {
        return loadingModList;
    }
}
