// Stand-in for Flywheel: dev.engine_room.flywheel.api.instance.InstanceHandle, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.instance;

public class InstanceHandle {}
