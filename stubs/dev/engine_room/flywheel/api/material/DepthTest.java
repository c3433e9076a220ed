// Stand-in for Flywheel: dev.engine_room.flywheel.api.material.DepthTest, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.material;

public enum DepthTest {
    LEQUAL,
    EQUAL
}
