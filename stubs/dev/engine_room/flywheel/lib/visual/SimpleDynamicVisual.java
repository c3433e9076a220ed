// Stand-in for Flywheel: dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.visual.DynamicVisual;

/** A visual updated at the start of every frame, through {@link #beginFrame}. */
public interface SimpleDynamicVisual extends DynamicVisual {
}
