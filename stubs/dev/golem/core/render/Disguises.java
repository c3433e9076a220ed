// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Disguises, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

public interface Disguises {
    public interface Look {}
    public static class Meshes {}
    public static class Overlays {}
}
