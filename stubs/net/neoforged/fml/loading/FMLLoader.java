// Stand-in for NeoForge: net.neoforged.fml.loading.FMLLoader, which no registry serves. Only what the mod calls.
package net.neoforged.fml.loading;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.mixin.MixinLaunch;
import net.neoforged.fml.loading.moddiscovery.ModDiscoverer;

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

    /**
     * The launcher: finds the mods of the class path by their {@code META-INF/neoforge.mods.toml}
     * (ids, mixin configs) and their {@code @Mod} and {@code @EventBusSubscriber} classes, starts the
     * loader for {@code dist} with them beside {@code minecraft} and {@code neoforge}, and runs the game's
     * {@code gameMain} with the mods' mixins applied. A NeoForge game has no Fabric Loader on its class path.
     * Each {@code --mod ID} argument adds another mod to the list (one whose API the stand-ins hold, such as
     * {@code ae2}); the other arguments are handed on.
     */
    public static void launch(Dist dist, String gameMain, String... args) throws Throwable {
        String metadata = "META-INF/neoforge.mods.toml";
        List<String> modIds = new ArrayList<>(List.of("minecraft", "neoforge"));
        List<String> rest = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--mod") && i + 1 < args.length) modIds.add(args[++i]);
            else rest.add(args[i]);
        }
        List<String> configs = new ArrayList<>();
        List<String> modClasses = new ArrayList<>();
        List<String> subscribers = new ArrayList<>();
        for (URL file : Collections.list(FMLLoader.class.getClassLoader().getResources(metadata))) {
            modIds.addAll(ModDiscoverer.values(file, "mods", "modId"));
            configs.addAll(ModDiscoverer.values(file, "mixins", "config"));
            modClasses.addAll(ModDiscoverer.annotated(file, metadata, "Lnet/neoforged/fml/common/Mod;"));
            subscribers.addAll(ModDiscoverer.annotated(file, metadata, "Lnet/neoforged/fml/common/EventBusSubscriber;"));
        }
        current = new FMLLoader(dist, new LoadingModList(modIds, modClasses, subscribers));
        MixinLaunch.run(dist == Dist.CLIENT, configs, List.of("net.fabricmc.loader."), gameMain, rest.toArray(String[]::new));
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
