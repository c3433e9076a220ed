// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.Fogs, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

public interface Fogs {
    public interface Modifier {}
}
