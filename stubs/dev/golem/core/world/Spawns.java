// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Spawns, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

public class Spawns {
    public static class Placement {}
    public static class Reason {}
    public static class Rule {}
}
