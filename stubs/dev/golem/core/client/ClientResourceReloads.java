// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.ClientResourceReloads, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Actions run when the client reloads its resources, by id. */
public final class ClientResourceReloads {
    private static final Map<Identifier, Runnable> RELOADS = new LinkedHashMap<>();

    private ClientResourceReloads() {}

    public static synchronized void register(String namespace, String id, Runnable reload) {
        if (RELOADS.putIfAbsent(Identifier.fromNamespaceAndPath(namespace, id), reload) != null)
            throw new IllegalStateException("reload " + namespace + ":" + id + " registered twice");
    }
}
