// Stand-in for Flywheel: dev.engine_room.flywheel.lib.model.SimpleModel, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.model;

public class SimpleModel {}
