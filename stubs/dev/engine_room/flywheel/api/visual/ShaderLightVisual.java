// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.ShaderLightVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visual;

/** A visual whose instances take their light in the shader from the level's light data. */
public interface ShaderLightVisual extends Visual {
}
