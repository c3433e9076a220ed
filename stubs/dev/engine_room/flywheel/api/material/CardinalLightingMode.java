// Stand-in for Flywheel: dev.engine_room.flywheel.api.material.CardinalLightingMode, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.material;

/** Which directional shading a material gets. */
public enum CardinalLightingMode {
    OFF,
    CHUNK,
    ENTITY
}
