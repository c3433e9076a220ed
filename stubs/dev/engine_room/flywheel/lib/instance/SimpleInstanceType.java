// Stand-in for Flywheel: dev.engine_room.flywheel.lib.instance.SimpleInstanceType, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.instance;

public class SimpleInstanceType {}
