// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.EffectVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visual;

/** The visual of an {@link Effect}. */
public interface EffectVisual<T> extends Visual {
}
