// Stand-in for Flywheel: dev.engine_room.flywheel.api.model.Model, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.model;

public interface Model {
    public static class ConfiguredMesh {}
}
