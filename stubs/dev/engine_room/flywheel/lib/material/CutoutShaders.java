// Stand-in for Flywheel: dev.engine_room.flywheel.lib.material.CutoutShaders, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.material;

public class CutoutShaders {}
