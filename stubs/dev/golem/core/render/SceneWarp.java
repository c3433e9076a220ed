// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.SceneWarp, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

/** A full-screen warp of the drawn scene, such as a lens around a black hole. */
public final class SceneWarp {
    private SceneWarp() {}

    /** The pipeline and shader the warp draws with; the stand-in draws no screen passes. */
    public static void configure(String pipeline, String shader) {}
}
