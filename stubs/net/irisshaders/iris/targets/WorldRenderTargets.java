// Stand-in for Iris: net.irisshaders.iris.targets.WorldRenderTargets, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.targets;

public class WorldRenderTargets {
    public static class Phase {}
}
