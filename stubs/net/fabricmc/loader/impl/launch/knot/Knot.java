// Stand-in for Fabric: net.fabricmc.loader.impl.launch.knot.Knot (the launcher), which no registry serves. Launches through the NeoForge launch stand-in's Mixin launch.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.neoforged.fml.loading.mixin.MixinLaunch;

/** Finds the mods, then runs the game with their mixins applied; the game calls the loader back to start them. */
public final class Knot {
    /** The library stand-in carries no {@code fabric.mod.json}; this is the main entrypoint it documents. */
    private static final String LIBRARY_MAIN = "dev.golem.core.platform.FabricEntrypoint";

    private Knot() {}

    /**
     * Reads every {@code fabric.mod.json} of the class path (id, version, entrypoints, mixin configs of
     * this side), declares them to the loader for {@code side}, and runs the game's {@code gameMain}.
     */
    public static void launch(EnvType side, String gameMain, String... args) throws Throwable {
        FabricLoaderImpl loader = FabricLoaderImpl.INSTANCE;
        loader.setEnvironmentType(side);
        ClassLoader classPath = Knot.class.getClassLoader();
        if (classPath.getResource(LIBRARY_MAIN.replace('.', '/') + ".class") != null) loader.declareEntrypoint("main", LIBRARY_MAIN);
        List<String> configs = new ArrayList<>();
        for (URL file : Collections.list(classPath.getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (Reader in = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(in).getAsJsonObject();
            }
            loader.addMod(mod.get("id").getAsString(), mod.get("version").getAsString());
            if (mod.has("entrypoints")) {
                for (Map.Entry<String, JsonElement> key : mod.getAsJsonObject("entrypoints").entrySet())
                    for (JsonElement entrypoint : key.getValue().getAsJsonArray())
                        loader.declareEntrypoint(key.getKey(), entrypoint.isJsonObject()
                                ? entrypoint.getAsJsonObject().get("value").getAsString() : entrypoint.getAsString());
            }
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    if (config.isJsonPrimitive()) {
                        configs.add(config.getAsString());
                    } else {
                        String environment = config.getAsJsonObject().has("environment")
                                ? config.getAsJsonObject().get("environment").getAsString() : "*";
                        if (environment.equals("*") || environment.equals(side == EnvType.CLIENT ? "client" : "server"))
                            configs.add(config.getAsJsonObject().get("config").getAsString());
                    }
                }
            }
        }
        MixinLaunch.run(side == EnvType.CLIENT, configs, List.of(), gameMain, args);
    }
}
