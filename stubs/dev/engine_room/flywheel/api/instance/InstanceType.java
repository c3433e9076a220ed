// Stand-in for Flywheel: dev.engine_room.flywheel.api.instance.InstanceType, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.instance;

public interface InstanceType<T> {}
