// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.ShaderLightVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visual;

public interface ShaderLightVisual {}
