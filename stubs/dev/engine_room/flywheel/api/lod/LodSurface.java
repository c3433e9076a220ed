// Stand-in for Flywheel: dev.engine_room.flywheel.api.lod.LodSurface, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.lod;

/** Terrain heights known from far (level of detail) terrain, for columns whose chunks are not loaded. */
@FunctionalInterface
public interface LodSurface {
    /** One above the highest solid block of the column, or {@link Integer#MIN_VALUE} when unknown. */
    int top(int x, int z);
}
