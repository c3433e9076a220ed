// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.fluid.WorldFluids, which no registry serves. Only what the mod calls.
package dev.golem.core.fluid;

public class WorldFluids {
    public static class Handle {}
    public static class Physics {}
    public static class Spec {}
}
