// Stand-in for Flywheel: dev.engine_room.flywheel.api.model.Mesh, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.model;

public interface Mesh {}
