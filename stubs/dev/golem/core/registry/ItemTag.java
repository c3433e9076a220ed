// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.ItemTag, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

/** An item tag by id, for the data declarations of a {@link Registrar.Handle}. */
public record ItemTag(String id) {

    public static ItemTag of(String id) {
        return new ItemTag(id);
    }
}
