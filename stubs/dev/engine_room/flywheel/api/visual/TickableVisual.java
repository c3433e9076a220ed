// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.TickableVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visual;

/** A visual that is updated every game tick. */
public interface TickableVisual extends Visual {
    void tick(Context context);

    interface Context {
    }
}
