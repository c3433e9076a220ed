// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.Registrar, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

public class Registrar {
    public static class Handle<T> {}
}
