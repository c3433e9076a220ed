// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.KeyMappings, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

public class KeyMappings {
    public static class Mapping {}
}
