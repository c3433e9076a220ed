// Stand-in for Flywheel: dev.engine_room.flywheel.lib.material.Materials, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.material;

public class Materials {}
