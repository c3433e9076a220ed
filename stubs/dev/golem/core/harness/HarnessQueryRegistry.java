// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.harness.HarnessQueryRegistry, which no registry serves. Only what the mod calls.
package dev.golem.core.harness;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;

/** Named queries a test harness asks the running client, answered as json. */
public final class HarnessQueryRegistry {

    private static final Map<String, BiFunction<Minecraft, JsonObject, JsonObject>> QUERIES = new ConcurrentHashMap<>();

    private HarnessQueryRegistry() {}

    public static void register(String name, BiFunction<Minecraft, JsonObject, JsonObject> query) {
        if (QUERIES.putIfAbsent(name, query) != null) throw new IllegalStateException("query " + name + " registered twice");
    }

    /** The answer of the named query, or null when there is no such query. */
    public static JsonObject query(String name, JsonObject params) {
        BiFunction<Minecraft, JsonObject, JsonObject> query = QUERIES.get(name);
        return query == null ? null : query.apply(Minecraft.getInstance(), params);
    }
}
