// Stand-in for Flywheel: dev.engine_room.flywheel.api.lod.LodSurface, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.lod;

public class LodSurface {}
