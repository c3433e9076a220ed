// Stand-in for Flywheel: dev.engine_room.flywheel.lib.visual.SimpleTickableVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.visual.TickableVisual;

/** A visual updated every game tick, through {@link #tick}. */
public interface SimpleTickableVisual extends TickableVisual {
}
