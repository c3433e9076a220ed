// Stand-in for WTHIT: mcp.mobius.waila.plugin.PluginLoader, which no registry serves. Only the plugin discovery.
package mcp.mobius.waila.plugin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mcp.mobius.waila.api.IClientRegistrar;
import mcp.mobius.waila.api.ICommonRegistrar;
import mcp.mobius.waila.api.IWailaClientPlugin;
import mcp.mobius.waila.api.IWailaCommonPlugin;

/**
 * Finds the plugins that mods declare in a {@code waila_plugins.json} at their root
 * ({@code {"modid:plugin": {"entrypoints": {"common": "Class", "client": "Class"}}}}), constructs each
 * named class and registers it with the given registrars.
 */
public final class PluginLoader {
    private PluginLoader() {}

    public static void loadPlugins(ICommonRegistrar common, IClientRegistrar client) throws Exception {
        ClassLoader loader = PluginLoader.class.getClassLoader();
        for (URL file : Collections.list(loader.getResources("waila_plugins.json"))) {
            try (Reader in = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> plugin : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                    JsonObject entrypoints = plugin.getValue().getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypoints.has("common"))
                        ((IWailaCommonPlugin) construct(loader, entrypoints.get("common").getAsString())).register(common);
                    if (entrypoints.has("client") && client != null)
                        ((IWailaClientPlugin) construct(loader, entrypoints.get("client").getAsString())).register(client);
                }
            }
        }
    }

    private static Object construct(ClassLoader loader, String name) throws Exception {
        return Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
    }
}
