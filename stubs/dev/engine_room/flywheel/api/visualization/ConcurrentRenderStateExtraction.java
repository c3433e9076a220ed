// Stand-in for Flywheel: dev.engine_room.flywheel.api.visualization.ConcurrentRenderStateExtraction, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visualization;

/** Marks a renderer whose render state may be extracted off the main thread. */
public interface ConcurrentRenderStateExtraction {
}
