// Stand-in for Flywheel: dev.engine_room.flywheel.api.instance.Instance, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.instance;

public interface Instance {}
