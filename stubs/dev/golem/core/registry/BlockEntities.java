// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.BlockEntities, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

public class BlockEntities {
    public static class Factory<T> {}
}
