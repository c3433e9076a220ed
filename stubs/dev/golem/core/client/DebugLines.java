// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.DebugLines, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.resources.Identifier;

/** Lines for the debug screen, by id; each provider gives its lines to the consumer each time they are gathered. */
public final class DebugLines {
    private static final Map<Identifier, Consumer<Consumer<String>>> PROVIDERS = new LinkedHashMap<>();

    private DebugLines() {}

    public static synchronized void register(String namespace, String id, Consumer<Consumer<String>> provider) {
        PROVIDERS.put(Identifier.fromNamespaceAndPath(namespace, id), provider);
    }
}
