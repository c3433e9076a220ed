// Stand-in for Flywheel: dev.engine_room.flywheel.api.material.WriteMask, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.material;

public enum WriteMask {
    COLOR_DEPTH,
    COLOR
}
