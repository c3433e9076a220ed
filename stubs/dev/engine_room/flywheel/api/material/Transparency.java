// Stand-in for Flywheel: dev.engine_room.flywheel.api.material.Transparency, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.material;

public enum Transparency {
    OPAQUE,
    ORDER_INDEPENDENT,
    ORDER_INDEPENDENT_ADDITIVE
}
