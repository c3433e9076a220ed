// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.Visual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visual;

/** What draws one block entity, entity or effect through instances. */
public interface Visual {
    /** Called when the visualized object changed in a way the visual must follow. */
    void update(float partialTick);

    /** Frees the visual's instances. */
    void delete();
}
