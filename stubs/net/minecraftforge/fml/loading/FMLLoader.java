// Stand-in for Forge: net.minecraftforge.fml.loading.FMLLoader (the loader as launched), which no registry serves. Launches through the NeoForge launch stand-in's Mixin launch.
package net.minecraftforge.fml.loading;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.neoforged.fml.loading.mixin.MixinLaunch;
import net.neoforged.fml.loading.moddiscovery.ModDiscoverer;

/** The mods the launch found: their ids and their {@code @Mod} classes. */
public final class FMLLoader {
    private static List<String> modIds = List.of();
    private static List<String> modClasses = List.of();

    private FMLLoader() {}

    /**
     * The launcher: finds the mods of the class path by their {@code META-INF/mods.toml} and their
     * {@code @Mod} classes, sets the side, and runs the game's {@code gameMain} with the mixin configs
     * that the arguments name as a development run names them ({@code --mixin.config NAME}); the other
     * arguments are handed on.
     */
    public static void launch(Dist dist, String gameMain, String... args) throws Throwable {
        String metadata = "META-INF/mods.toml";
        List<String> ids = new ArrayList<>(List.of("minecraft", "forge"));
        List<String> classes = new ArrayList<>();
        for (URL file : Collections.list(FMLLoader.class.getClassLoader().getResources(metadata))) {
            ids.addAll(ModDiscoverer.values(file, "mods", "modId"));
            classes.addAll(ModDiscoverer.annotated(file, metadata, "Lnet/minecraftforge/fml/common/Mod;"));
        }
        List<String> configs = new ArrayList<>();
        List<String> rest = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--mixin.config") && i + 1 < args.length) configs.add(args[++i]);
            else rest.add(args[i]);
        }
        modIds = List.copyOf(ids);
        modClasses = List.copyOf(classes);
        FMLEnvironment.dist = dist;
        MixinLaunch.run(dist == Dist.CLIENT, configs, List.of(), gameMain, rest.toArray(String[]::new));
    }

    public static List<String> modIds() {
        return modIds;
    }

    public static List<String> modClasses() {
        return modClasses;
    }
}
