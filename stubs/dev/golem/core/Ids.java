// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.Ids, which no registry serves. Only what the mod calls.
package dev.golem.core;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Identifiers across host versions. */
public final class Ids {

    private Ids() {}

    public static Identifier of(String namespace, String path) {
        return Identifier.fromNamespaceAndPath(namespace, path);
    }

    /** Parses {@code namespace:path}; without a namespace, {@code minecraft}. */
    public static Identifier parse(String id) {
        return Identifier.parse(id);
    }

    /** The id a key names within its registry. */
    public static Identifier keyId(ResourceKey<?> key) {
        return key.identifier();
    }
}
