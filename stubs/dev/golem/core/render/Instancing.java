// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Instancing, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

/**
 * Drawing declared models as GPU instances rather than one submission a frame. The stand-in host
 * has no instancing backend: every declared model draws the plain way.
 */
public final class Instancing {
    private Instancing() {}

    /**
     * The backend and its counts: models it owns, declared models, animated and moving ones, parts
     * and meshes, transforms written and parts skipped this frame, and models drawn by it.
     */
    public record Report(String backend, int owning, int visuals, int animated, int moving, int instances, int buckets,
                         int writes, int skipped, int healthy) {}

    public static boolean isAvailable() {
        return false;
    }

    public static Report report() {
        return new Report("none", 0, Visuals.count(), 0, 0, 0, 0, 0, 0, 0);
    }
}
